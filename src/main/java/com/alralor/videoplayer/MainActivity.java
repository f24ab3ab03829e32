/*
 * Main screen that, once Vitamio's libraries check out, loads a banner ad, starts a media scan of
 * external storage for video files, and builds a two-tab host with a video container and a
 * playlist container. The first tab's title follows the folder being browsed: onFolderClicked
 * shows the folder name, and onBackPressed restores the tab name after the container pops a
 * fragment. Back first asks the current tab's container to pop, and closes the activity only when
 * nothing was popped and CommonUtilites.alertReview returns false.
 */
package com.alralor.videoplayer;

import qualarel.UtilitesAdvertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.appzkarizma.videoplayer.R;
import com.google.android.gms.ads.AdView;
import com.alralor.videoplayer.interfaces.OnFolderClicked;
import com.alralor.videoplayer.utils.CommonUtilites;

import io.vov.vitamio.LibsChecker;

public class MainActivity extends ActionBarActivity implements
		ActionBar.TabListener, OnFolderClicked, TabHost.OnTabChangeListener {
	private ViewPager viewPager;
	private String[] tabs = null;
	FragmentTabHost mFragmentTabHost;
	private AdView mAdView;
	UtilitesAdvertisement utilitesAdvertisement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.fragments_tabs);
		// When the check fails, no tabs or ads are set up, so tabs and mFragmentTabHost stay null.
		if (LibsChecker.checkVitamioLibs(this)) {
			setSupportProgressBarIndeterminate(true);
			setSupportProgressBarIndeterminateVisibility(false);
			mAdView = (AdView) findViewById(R.id.adView);
			utilitesAdvertisement = new UtilitesAdvertisement(this, mAdView);
			utilitesAdvertisement.loadAdvertisement();

			new MediaScannerWrapper(getApplicationContext(), Environment
					.getExternalStorageDirectory().getAbsolutePath(),
					"video/*").scan();
			// Tab tags come from tab_list; the tag at each index later locates that tab's
			// container fragment in onBackPressed.
			tabs = getResources().getStringArray(R.array.tab_list);
			mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			mFragmentTabHost.setup(this, getSupportFragmentManager(),
					android.R.id.tabcontent);
			mFragmentTabHost.setOnTabChangedListener(this);
			mFragmentTabHost.addTab(
					mFragmentTabHost.newTabSpec(tabs[0]).setIndicator(tabs[0]),
					VideoContainerFragment.class, null);
			mFragmentTabHost.addTab(
					mFragmentTabHost.newTabSpec(tabs[1]).setIndicator(tabs[1]),
					PlaylistContainerFragment.class, null);


			CommonUtilites.setActionBarTheme(MainActivity.this,
					mFragmentTabHost.getTabWidget(), mFragmentTabHost);
			setTabTextview();
		}

	}

	/**
	 * Restyles each tab's title view; tabs whose indicator lacks the standard title id are
	 * skipped.
	 */
	private void setTabTextview() {
		for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mFragmentTabHost.getTabWidget()
					.getChildAt(i).findViewById(android.R.id.title);
			if (tv != null) {
				tv.setTextColor(getResources().getColor(R.color.color_textview));
				tv.setTextSize(15);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
		((BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":"
						+ viewPager.getCurrentItem()))
				.onFragmentSelected(tab.getPosition());
		BaseContainerFragment baseMediaFragment = null;
		for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
			if (i != viewPager.getCurrentItem()) {
				baseMediaFragment = (BaseContainerFragment) getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.pager
								+ ":" + i);
				baseMediaFragment.onFragmentDeseledcted(i);
			}

		}

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
		invalidateOptionsMenu();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is matched in onOptionsItemSelected to open the settings screen.
		menu.add(0, 1, 0, "Setting");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:

			Intent intent = new Intent(MainActivity.this,
					SettingPrefrenceActivity.class);
			startActivity(intent);

			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The current tab index picks the tag, so each container must be added under its tabs
		// entry and extend BaseContainerFragment.
		boolean isPopFragment = ((BaseContainerFragment) getSupportFragmentManager()
				.findFragmentByTag(tabs[mFragmentTabHost.getCurrentTab()]))
				.popFragment();
		if (isPopFragment) {

			TextView tv = (TextView) mFragmentTabHost.getTabWidget()
					.getChildAt(0).findViewById(android.R.id.title);

			// After any pop the first tab's title is reset to its original name, undoing the
			// folder name set by onFolderClicked.
			tv.setText(tabs[0]);
		}

		// Example: alertReview false and no fragment popped finishes the activity; if alertReview
		// returns true, the activity stays open either way.
		if (!CommonUtilites.alertReview(this)) {
			if (!isPopFragment) {
				finish();
			}
		}

	}

	@Override
	public void onFolderClicked(String nameOfFolder) {
		// A null name leaves the title unchanged; otherwise CommonUtilites.getFoldername shapes
		// the title.
		if (nameOfFolder != null) {
			TextView tv = (TextView) mFragmentTabHost.getTabWidget()
					.getChildAt(0).findViewById(android.R.id.title);

			tv.setText(CommonUtilites.getFoldername(nameOfFolder));

		}

	}

	@Override
	public void onTabChanged(String tabId) {

	}

}
