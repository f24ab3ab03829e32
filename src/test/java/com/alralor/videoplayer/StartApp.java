package com.alralor.videoplayer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.appzkarizma.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * The start command (see README): the app in Robolectric, its host, over the folder named by
 * -Dvideos. It prints what the main screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("videos")).toAbsolutePath());
		MainActivity main = AppRun.start();
		TabWidget tabs = main.mFragmentTabHost.getTabWidget();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			System.out.println("Tab: " + ((TextView) tabs.getChildAt(i).findViewById(android.R.id.title)).getText());
		}
		Fragment container = main.getSupportFragmentManager().findFragmentByTag("Videos");
		FolderFragment folders = (FolderFragment) container.getChildFragmentManager()
				.findFragmentById(R.id.container_framelayout);
		ListAdapter adapter = folders.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, folders.getListView());
			System.out.println("Folder: " + ((TextView) row.findViewById(R.id.title)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.description)).getText());
		}
	}
}
