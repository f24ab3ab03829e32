/*
 * Stand-in for SkuDetails of the in-app billing helper (Google's TrivialDrive sample code, which
 * no registry serves): a product's price.
 */
package com.android.utils;

public class SkuDetails {

	String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
