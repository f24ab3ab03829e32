/*
 * Stand-in for the in-app billing helper IabHelper (Google's TrivialDrive sample code, which no
 * registry serves). There is no billing service: setup succeeds, the inventory is empty and every
 * purchase ends as cancelled by the user, so the app always stays unpaid.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	boolean mDebugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
				"Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails,
			List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(
						BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku,
			int requestCode, OnIabPurchaseFinishedListener listener) {
		if (mDebugLog) {
			Log.d("IabHelper", "Purchase of " + sku + " canceled: no billing service.");
		}
		listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED,
				"User canceled."), null);
	}
}
