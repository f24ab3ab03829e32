/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd from Google Play services ads
 * (not served by any registry). Loading never goes to the network: it marks the ad loaded and
 * reports onAdLoaded, posted to the main looper like the service does. show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mIsLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mIsLoaded = true;
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	public void show() {
	}
}
