/*
 * Shows the settings screen from a preferences resource with a banner ad, and sends clicks on six
 * preferences to other screens, to sharing, rating and support helpers, or to an in-app purchase.
 * Billing runs as a chain of callbacks: onCreate starts setup, a successful setup queries the
 * inventory for the single ad-removal product, and that query sets mIsAppPremium and stores the
 * premium flag. buyThisApp reads mIsAppPremium to choose between a dialog and the purchase flow.
 * The purchase listener sets the same flag and stored value when it succeeds.
 */
package com.alralor.videoplayer;

import qualarel.UtilitesAdvertisement;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.utils.IabHelper;
import com.android.utils.IabResult;
import com.android.utils.Inventory;
import com.android.utils.Purchase;
import com.appzkarizma.videoplayer.R;
import com.google.android.gms.ads.AdView;
import com.alralor.videoplayer.utils.AlertManager;
import com.alralor.videoplayer.utils.AlertUserChoiceInterface;
import com.alralor.videoplayer.utils.SettingUtilites;
import com.alralor.videoplayer.utils.SharedPrefrence;

import java.util.ArrayList;

public class SettingPrefrenceActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * These preference keys are loaded from string resources in initData and stay null until then,
	 * so they must be filled before findPreference uses them.
	 */
	String KEY_PREF_GESTURES;
	String KEY_PREF_ABOUT;
	String KEY_PREF_REMOVE_ADS;
	String KEY_PREF_FRIEND;
	String KEY_PREF_RATE;
	String KEY_PREF_CONTACT;

	boolean isGestureImageVisible = false;
	SharedPrefrence mSharedPrefrence = null;
	SettingUtilites mSettingUtilites;

	//for advertisement
	private AdView mAdView;
	UtilitesAdvertisement utilitesAdvertisement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settinglayout);

		// Billing setup starts before the preferences are inflated, and its result arrives later
		// through setupFinishedListener.
		initBillingData();

		// initialize advertisement 
		mAdView = (AdView) findViewById(R.id.adView);
		utilitesAdvertisement = new UtilitesAdvertisement(this, mAdView);
		utilitesAdvertisement.loadAdvertisement();

		// add all the prefes
		addPreferencesFromResource(R.xml.prefs);	
		// initData must run after addPreferencesFromResource and before the findPreference calls
		// below, because those calls look up preferences by the keys it loads.
		initData();

		// implement all the listeres on buttoms
		findPreference(KEY_PREF_GESTURES).setOnPreferenceClickListener(this);
		findPreference(KEY_PREF_ABOUT).setOnPreferenceClickListener(this);
		findPreference(KEY_PREF_REMOVE_ADS).setOnPreferenceClickListener(this);
		findPreference(KEY_PREF_FRIEND).setOnPreferenceClickListener(this);
		findPreference(KEY_PREF_RATE).setOnPreferenceClickListener(this);
		findPreference(KEY_PREF_CONTACT).setOnPreferenceClickListener(this);

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The clicked key is matched against the loaded keys without regard to case; a key that
		// matches none of them does nothing but is still reported as handled.
		String keyPrefClicked = preference.getKey();

		if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_GESTURES)) {

			Intent intent = new Intent(SettingPrefrenceActivity.this, GestureActivity.class);
			startActivity(intent);

		}else if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_ABOUT)) {

			Intent intent = new Intent(SettingPrefrenceActivity.this, About.class);
			startActivity(intent);

		}else if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_REMOVE_ADS)) {

			buyThisApp();

		}else if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_FRIEND)) {

			mSettingUtilites.tellAFriend();

		}else if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_RATE)) {

			mSettingUtilites.rateOnAppStore();

		}else if (keyPrefClicked.equalsIgnoreCase(KEY_PREF_CONTACT)) {

			mSettingUtilites.support();

		}

		return true;
	}

	private void initData() {
		mSettingUtilites = new SettingUtilites(this);
		mSharedPrefrence = new SharedPrefrence(this);

		KEY_PREF_GESTURES = getResources().getString(R.string.key_pref_playergestures);
		KEY_PREF_ABOUT = getResources().getString(R.string.key_pref_gen_about_app);
		KEY_PREF_REMOVE_ADS = getResources().getString(R.string.key_pref_gen_remove_ads);
		KEY_PREF_FRIEND = getResources().getString(R.string.key_pref_gen_refer_friend);
		KEY_PREF_RATE = getResources().getString(R.string.key_pref_gen_rate_app);
		KEY_PREF_CONTACT = getResources().getString(R.string.key_pref_gen_contact_support);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}


	/*************************** InApp Purchasing *********************/
	IabHelper mHelper;
	/**
	 * This product identifier is used both by the inventory query and by the purchase flow.
	 */
	static final String SKU_PREMIUM = "com.appzkarizma.videoplayer.removeads";
	/**
	 * This is false until the inventory query or a purchase sets it, so a click that comes before
	 * the query returns launches the purchase flow.
	 */
	boolean mIsAppPremium = false; 
	
	private void initBillingData() {

		try {

			String base64EncodedPublicKey = getString(R.string.public_key);

			mHelper = new IabHelper(this, base64EncodedPublicKey);

			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);

			// Setup is asynchronous, and mHelper is queried only after setupFinishedListener
			// reports success.
			mHelper.startSetup(setupFinishedListener);


		}catch (Exception e) {
		}


	}

	IabHelper.OnIabSetupFinishedListener setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {

		@Override
		public void onIabSetupFinished(IabResult result) {

			if (result.isSuccess()) {

				ArrayList<String> skuList = new ArrayList<String> ();
				skuList.add(SKU_PREMIUM);
				Log.i("RemoveAds", "Service setup. Starting product query");
				// Passing true fetches product details along with owned purchases, which the
				// inventory listener needs for its price lookup.
				mHelper.queryInventoryAsync(true, skuList,queryInventoryFinishedListener);

			} else {
				// When setup fails, this shows a one-button alert whose handlers all do nothing.
				AlertManager.alertForUserChoiceMode(SettingPrefrenceActivity.this, "Error Occured", "Error while setting In App billing. Please make sure you are signed into the Google Play Store and try again later.", "OK",null , null, new AlertUserChoiceInterface() {

					@Override
					public void positiveButtonClicked() { }

					@Override
					public void neutralButtonClicked() {	}

					@Override
					public void negativeButtonClicked() {	}
				});

			}
		}
	};

	IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {


			try {

				if (result.isFailure()) {
					Log.e("error", "Failed to query inventry: " + result.toString());
				} else {

					// If reading the product details throws, the catch below skips the ownership
					// check and leaves mIsAppPremium as it was.
					String Price = inv.getSkuDetails(SKU_PREMIUM).getPrice().toString();
					Log.i("Info", "Product Price: " + Price);
					mIsAppPremium = inv.hasPurchase(SKU_PREMIUM);

					// Only a true result is stored, so a missing purchase does not clear a premium
					// value saved earlier.
					if (mIsAppPremium) {
						mSharedPrefrence.setPremiumValue(true);
					}
				}

			} catch (Exception e) { }

		}
	};

	private void buyThisApp() {

		try {

			// Owners get a dialog instead of a second purchase; everyone else gets the purchase
			// flow with request code 102, and its outcome arrives in purchaseFinishedListener.
			if(mIsAppPremium) 
				showDialogAlreadyPurchased();
			else
				mHelper.launchPurchaseFlow(SettingPrefrenceActivity.this, SKU_PREMIUM , 102, purchaseFinishedListener);

		} catch (Exception e) {
		}

	}

	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {

			// A failure returns before info is read; on success, state changes only if the SKU is
			// the premium product.
			if (result.isFailure()) {
				Log.e("error", "Error purchasing: " + result);
				return;
			}else if (info.getSku().equals(SKU_PREMIUM)) {

				Log.i("Info", "In App Purchase successfully completed. Congratulating user.");
				Toast.makeText( SettingPrefrenceActivity.this, "congratulations", Toast.LENGTH_LONG).show();
				mIsAppPremium = true;
				mSharedPrefrence.setPremiumValue(true);
			}

		}
	};

	/**
	 * Shows a one-button alert with no title, and its button handlers do nothing.
	 */
	private void showDialogAlreadyPurchased() {

		AlertManager.alertForUserChoiceMode(SettingPrefrenceActivity.this, null,
				"Error while setting In App billing. Please make sure you are signed into the Google Play Store and try again later.", "OK",null , null, new AlertUserChoiceInterface() {

					@Override
					public void positiveButtonClicked() { }

					@Override
					public void neutralButtonClicked() {	}

					@Override
					public void negativeButtonClicked() {	}
				});


	}

	/////////////////////// end in app purchase/////////////////////////////

}
