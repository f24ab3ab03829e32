/*
 * Stand-in for Inventory of the in-app billing helper (Google's TrivialDrive sample code, which no
 * registry serves). It is always empty: no SKU details and no purchase.
 */
package com.android.utils;

public class Inventory {

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public boolean hasPurchase(String sku) {
		return false;
	}
}
