/*
 * Stand-in for Purchase of the in-app billing helper (Google's TrivialDrive sample code, which no
 * registry serves): the bought SKU. The stand-in helper never creates one.
 */
package com.android.utils;

public class Purchase {

	String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
