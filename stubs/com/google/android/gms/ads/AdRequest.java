/*
 * Stand-in for com.google.android.gms.ads.AdRequest from Google Play services ads
 * (not served by any registry). Carries no targeting; only its Builder is used.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
