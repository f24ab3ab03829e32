/*
 * Stand-in for com.google.android.gms.ads.AdListener from Google Play services ads
 * (not served by any registry). Callbacks for ad events; all empty here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
