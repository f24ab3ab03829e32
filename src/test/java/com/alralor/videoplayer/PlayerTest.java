/*
 * Robolectric tests of the video player: its controls, touch gestures, what happens when a video
 * ends, and its time-text conversion. Most tests call player(index), which writes the three video
 * files, runs the app to the main screen, sets the whole library as the shared current list with a
 * start index, and builds the player. Each video reports a 10,000 ms duration through
 * ShadowMediaPlayer, and play(ms) moves the main looper's clock so positions advance with it.
 * slide() builds touch gestures as fractions of the controls overlay's size, and show() and
 * controls() read the overlay's visibility.
 */
package com.alralor.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alralor.videoplayer.models.VideoModel;
import com.alralor.videoplayer.utils.DataBaseController;
import com.alralor.videoplayer.utils.PlayerUtilites;
import com.alralor.videoplayer.utils.PlaylistUtils;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.appzkarizma.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The player: started from a video list, its controls, gestures and the end of a video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Unlike LibraryTest.click this does not idle; callers idle themselves where they need to.
	 */
	static void click(ListFragment list, int pos) {
		ListView lv = list.getListView();
		lv.performItemClick(list.getListAdapter().getView(pos, null, lv), pos, pos);
	}

	/** The library (all three videos) as the player's list, starting at index. */
	static VideoPlayerActivity player(int index) throws Exception {
		// The files have to exist before start so the splash puts them in the library.
		AppRun.makeVideos();
		return open(AppRun.start(), index);
	}

	/**
	 * Loads every library video (playlist id 0, no folder) into the static PlaylistUtils list, so
	 * opening a second player replaces the list for all later readers; index picks the video that
	 * plays first.
	 */
	static VideoPlayerActivity open(Context ctx, int index) {
		PlaylistUtils.setArrayListCurrentPlaylist(new DataBaseController(ctx).getAllVideos(0, null));
		PlaylistUtils.setIndexOfCurrentSong(index);
		VideoPlayerActivity p = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		AppRun.idle();
		return p;
	}

	static String text(VideoPlayerActivity p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	/**
	 * Reads unShuffledList, so names follow the original order whatever the shuffle state.
	 */
	static String name(VideoPlayerActivity p, int index) {
		return p.unShuffledList.get(index).getTitle();
	}

	static void click(VideoPlayerActivity p, int id) {
		p.findViewById(id).performClick();
	}

	/**
	 * Runs tasks posted to the main looper whose time falls within the next ms milliseconds; the
	 * tests rely on playback position moving with this clock.
	 */
	static void play(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static int position(VideoPlayerActivity p) {
		return p.alralorVideoview.getCurrentPosition();
	}

	/** A finger on the controls overlay from (x1, y1) to (x2, y2), as shares of its size. */
	static void slide(VideoPlayerActivity p, float x1, float y1, float x2, float y2) {
		// Each fraction is scaled by the overlay's size. Four moves are spaced evenly 20 ms apart
		// and the finger lifts at 100 ms; for example slide(p, 0.75f, 0.6f, 0.75f, 0.4f) moves up
		// by a fifth of the height on the right side.
		View v = p.mVideoPlayerUi;
		int w = v.getWidth(), h = v.getHeight();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
		for (int i = 1; i <= 4; i++) {
			float x = (x1 + (x2 - x1) * i / 4) * w, y = (y1 + (y2 - y1) * i / 4) * h;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
	}

	static void tap(VideoPlayerActivity p) {
		// A slide that never moves, on the left half at mid height; the 500 ms that follow let any
		// delayed handling of the tap run.
		slide(p, 0.25f, 0.5f, 0.25f, 0.5f);
		play(500);
	}

	/** Video starts with the controls hidden by the call-state listener's first report; a tap shows them. */
	static void show(VideoPlayerActivity p) {
		// A tap toggles the controls, so it is sent only while they are hidden.
		if (controls(p) != View.VISIBLE) {
			tap(p);
		}
		assertEquals(View.VISIBLE, controls(p));
	}

	static int controls(VideoPlayerActivity p) {
		return p.findViewById(R.id.player_ui).getVisibility();
	}

	@Test
	public void tappedVideoPlaysWithTitleAndProgress() throws Exception {
		AppRun.makeVideos();
		MainActivity main = AppRun.start();
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("Videos");
		ListFragment folders = (ListFragment) tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
		click(folders, 1); // Camera, Movies
		AppRun.idle();
		VideoListFragment videos = (VideoListFragment) tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
		// The tests don't fix the order of the folder's list, so the row holding beta is looked
		// up.
		int pos = videos.mVideoList.get(0).getTitle().equals("beta") ? 0 : 1;
		click(videos, pos);
		VideoPlayerActivity p = AppRun.next(main, VideoPlayerActivity.class);
		AppRun.idle();
		assertEquals("beta", text(p, R.id.title));
		assertTrue(p.alralorVideoview.isPlaying());
		// After 3.2 s the elapsed time reads "0:03"; the remaining time may read 0:06 or 0:07, so
		// both are accepted.
		play(3200);
		assertEquals("0:03", text(p, R.id.current_duration));
		assertTrue(text(p, R.id.left_duration).matches("0:0[67]"));
		assertEquals(30, ((SeekBar) p.findViewById(R.id.progress_bar)).getProgress());
	}

	@Test
	public void playPauseToggles() throws Exception {
		VideoPlayerActivity p = player(0);
		play(1000);
		// While paused the position stays put for 2 s; after resuming it advances 2000 ms, within
		// 50 ms.
		click(p, R.id.imageviewPlayPause);
		assertFalse(p.alralorVideoview.isPlaying());
		int at = position(p);
		play(2000);
		assertEquals(at, position(p));
		click(p, R.id.imageviewPlayPause);
		assertTrue(p.alralorVideoview.isPlaying());
		play(2000);
		assertEquals(at + 2000, position(p), 50);
	}

	@Test
	public void nextAndPreviousWrapAround() throws Exception {
		VideoPlayerActivity p = player(0);
		// Previous from index 0 wraps to the last of the three videos, and next from there wraps
		// back to index 0.
		click(p, R.id.imageviewPrevious);
		assertEquals(name(p, 2), text(p, R.id.title));
		click(p, R.id.imageviewNext);
		assertEquals(name(p, 0), text(p, R.id.title));
		click(p, R.id.imageviewNext);
		AppRun.idle();
		assertEquals(name(p, 1), text(p, R.id.title));
		assertTrue(p.alralorVideoview.isPlaying());
	}

	@Test
	public void shuffleReordersAndBackRestores() throws Exception {
		VideoPlayerActivity p = player(0);
		// A snapshot of the order before shuffling. A random shuffle of three items can leave the
		// order unchanged, so the test tries up to 30 times and needs only one reorder; each
		// turn-off must restore the exact snapshot.
		ArrayList<VideoModel> order = new ArrayList<VideoModel>(p.listSongsLoaded);
		boolean reordered = false;
		for (int i = 0; i < 30 && !reordered; i++) {
			click(p, R.id.imageviewshuffle);
			assertTrue(p.alralorVideoview.isShuffle);
			assertTrue(p.listSongsLoaded.containsAll(order));
			reordered = !order.equals(p.listSongsLoaded);
			click(p, R.id.imageviewshuffle);
			assertFalse(p.alralorVideoview.isShuffle);
			assertEquals(order, p.listSongsLoaded);
		}
		assertTrue(reordered);
	}

	@Test
	public void repeatCyclesThreeModes() throws Exception {
		VideoPlayerActivity p = player(0);
		// The starting mode is 1, and each click moves it 1 to 2 to 0 and back to 1.
		assertEquals(1, p.alralorVideoview.getRepeatMode());
		for (int mode : new int[] { 2, 0, 1 }) {
			click(p, R.id.imageviewrepeat);
			assertEquals(mode, p.alralorVideoview.getRepeatMode());
		}
	}

	@Test
	public void abLoopGoesBackToA() throws Exception {
		VideoPlayerActivity p = player(0);
		// A is set at about 2.2 s and B at about 4.2 s, which shows as "0:04".
		play(2200);
		click(p, R.id.imageviewabloop);
		play(2000);
		click(p, R.id.imageviewabloop);
		assertEquals("0:04", text(p, R.id.current_duration));
		// Ten more seconds of playing stay between A and B, so the video's end, which would start
		// another activity, is never reached.
		for (int i = 0; i < 20; i++) {
			play(500);
			assertTrue(position(p) >= 2000 && position(p) < 5000);
		}
		assertNull(shadowOf(p).getNextStartedActivity());
		// A third click clears the loop, and playback passes B.
		click(p, R.id.imageviewabloop);
		play(3000);
		assertTrue(position(p) > 5000);
	}

	@Test
	public void speedStaysWithinHalfToDouble() throws Exception {
		VideoPlayerActivity p = player(0);
		// Slower stops at 0.5x, normal resets to 1.0x, and faster steps by 0.5 up to 2.0x, where
		// it stops; the label shows on the normal-speed view.
		int[] buttons = { R.id.imagview_speed_less, R.id.imagview_speed_less, R.id.textview_speed_normal,
				R.id.imagview_speed_fast, R.id.imagview_speed_fast, R.id.imagview_speed_fast };
		String[] labels = { "0.5x", "0.5x", "1.0x", "1.5x", "2.0x", "2.0x" };
		for (int i = 0; i < buttons.length; i++) {
			click(p, buttons[i]);
			assertEquals(labels[i], text(p, R.id.textview_speed_normal));
			assertEquals(Float.parseFloat(labels[i].replace("x", "")), p.alralorVideoview.getPlaybackspeed(), 0);
		}
	}

	@Test
	public void childLockBlocksGesturesAndBack() throws Exception {
		VideoPlayerActivity p = player(0);
		// The volume before the lock, so the test can show that the locked slide leaves it
		// unchanged.
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		click(p, R.id.ivChildLock);
		assertEquals(View.INVISIBLE, controls(p));
		slide(p, 0.75f, 0.6f, 0.75f, 0.4f);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(p);
		assertEquals(View.INVISIBLE, controls(p));
		// While locked, back does not finish the player; after unlocking, the same slide raises
		// the volume and back finishes it.
		p.onBackPressed();
		assertFalse(p.isFinishing());
		click(p, R.id.ivChilLockEnabled);
		assertEquals(View.VISIBLE, controls(p));
		slide(p, 0.75f, 0.6f, 0.75f, 0.4f);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
		p.onBackPressed();
		assertTrue(p.isFinishing());
	}

	@Test
	public void rotateChangesOrientation() throws Exception {
		VideoPlayerActivity p = player(0);
		// The player starts in landscape. With the display at rotation 90 the button asks for
		// portrait, and at rotation 0 for landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		shadowOf(p.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		click(p, R.id.ivRotateDevice);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
		shadowOf(p.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		click(p, R.id.ivRotateDevice);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
	}

	@Test
	public void draggingSeekBarSeeks() throws Exception {
		VideoPlayerActivity p = player(0);
		SeekBar bar = (SeekBar) p.findViewById(R.id.progress_bar);
		// A point 60% along the bar's track inside its padding, at half its height; 60% of the
		// 10,000 ms video is 6000 ms.
		float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.idle();
		assertEquals(6000, position(p), 100);
		assertTrue(p.alralorVideoview.isPlaying());
	}

	@Test
	public void gesturesSetVolumeBrightnessPositionAndControls() throws Exception {
		VideoPlayerActivity p = player(0);
		// The first tap flips the controls' visibility and the second restores it.
		int shown = controls(p);
		tap(p);
		assertNotEquals(shown, controls(p));
		tap(p);
		assertEquals(shown, controls(p));
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An upward slide over a fifth of the height on the right half raises music volume by
		// three steps; the same slide on the left half sets window brightness to about 0.7.
		slide(p, 0.75f, 0.6f, 0.75f, 0.4f);
		assertEquals(volume + 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		slide(p, 0.25f, 0.6f, 0.25f, 0.4f);
		assertEquals(0.7f, p.getWindow().getAttributes().screenBrightness, 0.02f);
		int at = position(p);
		// A rightward slide over a fifth of the width, from 0.3 to 0.5, seeks forward 6000 ms.
		slide(p, 0.3f, 0.5f, 0.5f, 0.5f);
		AppRun.idle();
		assertEquals(at + 6000, position(p), 100);
	}

	@Test
	public void controlsHideAfterEightSecondsOnlyWhenAutoHideIsOn() throws Exception {
		// Auto-hide is turned off only after this player is built, so hides runs with it on and
		// stays, opened afterwards, runs with it off. The wait is a real sleep of 8.5 s followed
		// by one idle, not play().
		VideoPlayerActivity hides = player(0);
		PreferenceManager.getDefaultSharedPreferences(hides).edit()
				.putBoolean(hides.getString(R.string.key_pref_autohide), false).commit();
		VideoPlayerActivity stays = open(hides, 0);
		show(hides);
		show(stays);
		Thread.sleep(8500);
		AppRun.idle();
		assertEquals(View.INVISIBLE, controls(hides));
		assertEquals(View.VISIBLE, controls(stays));
	}

	@Test
	public void endOfVideoShowsAdUnlessPaidThenRepeatMode() throws Exception {
		// For a user who hasn't paid, reaching the end (10.5 s) finishes the player and starts
		// InterstitialActivity, which finishes itself once the looper idles.
		VideoPlayerActivity p = player(0);
		play(10500);
		InterstitialActivity ad = AppRun.next(p, InterstitialActivity.class);
		assertTrue(p.isFinishing());
		AppRun.idle();
		assertTrue(ad.isFinishing());

		// The paid player starts at index 0; one click moves repeat from mode 1 to 2, and at the
		// end it moves on to index 1 and plays 500 ms in.
		new SharedPrefrence(p).setPremiumValue(true);
		VideoPlayerActivity paid = open(p, 0);
		click(paid, R.id.imageviewrepeat);
		play(10500);
		assertEquals(name(paid, 1), text(paid, R.id.title));
		assertEquals(500, position(paid), 100);
		// Mode 0 replays the current video: after 10 s more the title is still index 1 and the
		// position is back near 500 ms, with no ad and no finish.
		click(paid, R.id.imageviewrepeat);
		play(10000);
		assertEquals(name(paid, 1), text(paid, R.id.title));
		assertEquals(500, position(paid), 100);
		assertTrue(paid.alralorVideoview.isPlaying());
		assertNull(shadowOf(paid).getNextStartedActivity());
		assertFalse(paid.isFinishing());
	}

	@Test
	public void fileFromAnotherAppPlaysWithItsName() throws Exception {
		File file = new File(AppRun.makeVideos(), "Movies/alpha.mp4");
		// Set here because this test never calls AppRun.start(), which otherwise sets the
		// duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AppRun.DURATION, 0));
		// A viewing intent for the file with type video/mp4 must resolve to the player through the
		// package manager; the title comes from the file name.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(VideoPlayerActivity.class.getName(), found.activityInfo.name);
		VideoPlayerActivity p = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
		AppRun.idle();
		assertEquals("alpha", text(p, R.id.title));
		assertTrue(p.alralorVideoview.isPlaying());
		// a paid user's default repeat mode (play all once) stops after it
		new SharedPrefrence(p).setPremiumValue(true);
		play(10500);
		// Playback has stopped, yet the player has not finished and so shows no ad.
		assertFalse(p.alralorVideoview.isPlaying());
		assertFalse(p.isFinishing());
	}

	@Test
	public void timerTextsAndMillisecondsAreInverses() {
		// Round trips in both directions. Hours appear only from 3,600,000 ms on and are not
		// padded, while minutes and seconds use two digits: 3,661,000 ms is 1 h 1 min 1 s, shown
		// as "1:01:01".
		int[] ms = { 3599000, 3600000, 3661000, 36005000 };
		String[] texts = { "59:59", "1:00:00", "1:01:01", "10:00:05" };
		for (int i = 0; i < ms.length; i++) {
			assertEquals(texts[i], PlayerUtilites.milliSecondsToTimer(ms[i]));
			assertEquals(ms[i], PlayerUtilites.timertomillisecond(texts[i]));
		}
	}
}
