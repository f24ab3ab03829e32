/*
 * Full-screen activity that requests an interstitial ad when created and, once the ad loads, shows
 * it and finishes itself. A close view lets the user leave earlier; if loading fails, the activity
 * stays until closed.
 */
package com.alralor.videoplayer;

import qualarel.ToastAdListener;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialActivity extends ActionBarActivity {

	private InterstitialAd mInterstitial;

	AQuery aQuery;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstial);
		getSupportActionBar().hide();
		aQuery = new AQuery(this);
		// invoked by name through AQuery
		aQuery.id(R.id.close).clicked(this, "dismissAdView");

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.add_id_full));
		mInterstitial.setAdListener(new ToastAdListener(this) {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				showInterstitial();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

		loadInterstitial();
	}

	public void loadInterstitial() {
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Nothing happens unless loading has finished; finish is called right after show, so
	 * dismissing the ad does not return to this screen.
	 */
	public void showInterstitial() {
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
			finish();
		}
	}

	/**
	 * Its name is passed as a string to AQuery in onCreate, so renaming it breaks the close
	 * button.
	 */
	public void dismissAdView() {
		finish();
	}

}
