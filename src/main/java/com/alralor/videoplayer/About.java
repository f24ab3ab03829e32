package com.alralor.videoplayer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.appzkarizma.videoplayer.R;

/**
 * Shows the app name and its version.
 */
public class About extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version)).setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always installed
		}
	}
}
