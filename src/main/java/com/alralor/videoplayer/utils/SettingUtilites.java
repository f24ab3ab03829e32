package com.alralor.videoplayer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Share, rate and contact actions of the settings screen.
 */
public class SettingUtilites {

	Activity mActivity;

	public SettingUtilites(Activity activity) {
		mActivity = activity;
	}

	private String getAppName() {
		return mActivity.getApplicationInfo()
				.loadLabel(mActivity.getPackageManager()).toString();
	}

	public void tellAFriend() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
		intent.putExtra(Intent.EXTRA_TEXT, "Check out " + getAppName()
				+ ": https://play.google.com/store/apps/details?id="
				+ mActivity.getPackageName());
		mActivity.startActivity(Intent.createChooser(intent, "Tell a friend"));
	}

	public void rateOnAppStore() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ mActivity.getPackageName()));
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no store app on the device
		}
	}

	/**
	 * Opens the mail app with the subject filled in; the user picks the recipient.
	 */
	public void support() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getAppName() + " Support");
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no mail app on the device
		}
	}
}
