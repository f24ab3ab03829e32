/*
 * Robolectric tests that drive the settings screen, opened from the main screen's menu, and the
 * app's banner ads, remove-ads purchase, review prompt and interstitial screen. The helpers
 * settings, pos, row and click find a preference in the settings list adapter by its key and click
 * it the way a tap on the list would. Each test then checks what the app left behind: stored
 * preferences, started intents, billing-helper log lines, toasts, view visibility and dialog
 * state.
 */
package com.alralor.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alralor.videoplayer.utils.SharedPrefrence;
import com.appzkarizma.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The app package. It is used to build the expected store link, share text and purchase SKU,
	 * and the app's R class lives here.
	 */
	static final String PKG = "com.appzkarizma.videoplayer";

	/** The main screen's menu item "Setting" (id 1) opens the settings screen. */
	static SettingPrefrenceActivity settings() throws Exception {
		AppRun.makeVideos();
		MainActivity main = AppRun.start();
		shadowOf(main).clickMenuItem(1);
		return AppRun.next(main, SettingPrefrenceActivity.class);
	}

	/** The list position of the preference with this key. */
	static int pos(SettingPrefrenceActivity s, String key) {
		// Scans every adapter position and matches only Preference items by key, so other items in
		// the list are skipped. A key that is not found fails the test with the key named.
		ListAdapter a = s.getListView().getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Preference && key.equals(((Preference) a.getItem(i)).getKey())) {
				return i;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	static View row(SettingPrefrenceActivity s, String key) {
		// Passing a null convertView makes the adapter build a fresh row bound to the preference's
		// current state. Callers therefore read up-to-date widgets on each call.
		return s.getListView().getAdapter().getView(pos(s, key), null, s.getListView());
	}

	static void click(SettingPrefrenceActivity s, String key) {
		ListView list = s.getListView();
		int i = pos(s, key);
		// Goes through ListView's item-click dispatch with the row, position and id, which is the
		// path a real tap takes to the preference.
		list.performItemClick(row(s, key), i, list.getAdapter().getItemId(i));
	}

	static SeekBar seekBar(SettingPrefrenceActivity s) {
		return (SeekBar) row(s, "key_pref_seekbar").findViewById(R.id.seekBar1);
	}

	@Test
	public void menuOpensSettings() throws Exception {
		SettingPrefrenceActivity s = settings();
		assertEquals("Remove ads", ((Preference) s.getListView().getAdapter()
				.getItem(pos(s, "key_pref_gen_remove_ads"))).getTitle());
	}

	@Test
	public void autoHideTurnsOffAndOn() throws Exception {
		SettingPrefrenceActivity s = settings();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(s);
		click(s, "key_pref_autohide");
		// Each read uses the opposite default, so the assertion only passes if a value was
		// actually stored.
		assertFalse(p.getBoolean("key_pref_autohide", true));
		click(s, "key_pref_autohide");
		assertTrue(p.getBoolean("key_pref_autohide", false));
	}

	@Test
	public void seekBarValueIsKept() throws Exception {
		SettingPrefrenceActivity s = settings();
		assertEquals(10, seekBar(s).getProgress());
		// Changing the progress must save it at once. A newly set-up activity then shows 15 in
		// both the seek bar and its value label.
		seekBar(s).setProgress(15);
		assertEquals(15, PreferenceManager.getDefaultSharedPreferences(s).getInt("key_pref_seekbar", -1));
		View again = row(Robolectric.setupActivity(SettingPrefrenceActivity.class), "key_pref_seekbar");
		assertEquals(15, ((SeekBar) again.findViewById(R.id.seekBar1)).getProgress());
		assertEquals("15", ((TextView) again.findViewById(R.id.prefValue)).getText().toString());
	}

	@Test
	public void gesturesAndAboutOpen() throws Exception {
		SettingPrefrenceActivity s = settings();
		click(s, "key_pref_playergestures");
		AppRun.next(s, GestureActivity.class);
		click(s, "key_pref_gen_about_app");
		About about = AppRun.next(s, About.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void removeAdsUnpaidKeepsBanner() throws Exception {
		SettingPrefrenceActivity s = settings();
		AppRun.idle();
		// The helper logs the cancelled purchase only when the app has enabled its debug logging.
		// The SKU in the line must be PKG + ".removeads".
		click(s, "key_pref_gen_remove_ads");
		assertTrue(ShadowLog.getLogsForTag("IabHelper").stream()
				.anyMatch(l -> l.msg.contains(PKG + ".removeads canceled")));
		assertFalse(new SharedPrefrence(s).getPremiumValue());
		// Clears earlier toasts so "Ad loaded" can only come from the new activity's banner.
		ShadowToast.reset();
		SettingPrefrenceActivity again = Robolectric.setupActivity(SettingPrefrenceActivity.class);
		AppRun.idle();
		assertEquals(View.VISIBLE, again.findViewById(R.id.adView).getVisibility());
		assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareRateAndSupportSendIntents() throws Exception {
		SettingPrefrenceActivity s = settings();
		click(s, "key_pref_gen_refer_friend");
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + PKG));
		click(s, "key_pref_gen_rate_app");
		i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + PKG, i.getDataString());
		click(s, "key_pref_gen_contact_support");
		i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:", i.getDataString());
		// a device with no store and no mail app
		shadowOf(s.getApplication()).checkActivities(true);
		click(s, "key_pref_gen_rate_app");
		click(s, "key_pref_gen_contact_support");
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void paidUserSeesNoBanner() throws Exception {
		AppRun.makeVideos();
		// The premium flag is stored before the main screen starts, so both screens must hide the
		// banner (GONE).
		new SharedPrefrence(RuntimeEnvironment.getApplication()).setPremiumValue(true);
		MainActivity main = AppRun.start();
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		shadowOf(main).clickMenuItem(1);
		SettingPrefrenceActivity s = AppRun.next(main, SettingPrefrenceActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.adView).getVisibility());
	}

	/** First back shows the review; it shows once a day until the user rates. */
	@Test
	public void reviewPromptOncePerDayUntilRated() throws Exception {
		AppRun.makeVideos();
		MainActivity main = AppRun.start();
		main.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(main.isFinishing());
		// After the neutral button, a second back on the same day shows no dialog and finishes the
		// activity.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppRun.idle();
		ShadowAlertDialog.reset();
		main.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(main.isFinishing());

		SharedPrefrence p = new SharedPrefrence(main);
		// Sets the last-rate time one day (24 × 60 × 60 × 1000 = 86,400,000 ms) before
		// getTimeOfRateDialog, which makes the prompt due again.
		p.setLastTimeOfRate(p.getTimeOfRateDialog() - 86400000L);
		main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(main.isFinishing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals("market://details?id=" + PKG, shadowOf(main).getNextStartedActivity().getDataString());

		// on a device with no store app, Review opens nothing and the app goes on
		p.setIsAppRated(false);
		p.setLastTimeOfRate(p.getTimeOfRateDialog() - 86400000L);
		shadowOf(main.getApplication()).checkActivities(true);
		main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		// The review click with no store app still counts as rated: a day later back shows nothing
		// and the activity finishes.
		p.setLastTimeOfRate(p.getTimeOfRateDialog() - 86400000L);
		ShadowAlertDialog.reset();
		main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(main.isFinishing());
	}

	@Test
	public void interstitialClosesAfterAdOrOnClose() {
		// Only created, not resumed, so the close button is checked before any posted ad load can
		// finish the activity.
		InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class).create().get();
		assertFalse(ad.isFinishing());
		ad.findViewById(R.id.close).performClick();
		assertTrue(ad.isFinishing());

		ad = Robolectric.setupActivity(InterstitialActivity.class);
		// Lets the posted onAdLoaded callback run. The activity must then have finished and shown
		// its toast.
		AppRun.idle();
		assertTrue(ad.isFinishing());
		assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
	}
}
