/*
 * Stores a few app-wide values in the private "videopref" SharedPreferences file: a premium flag,
 * a library-build flag, a forward value, a rated flag and the time the rate dialog was last shown.
 * Each getter and setter reopens the file through the held Context, so instances hold no state of
 * their own beyond that Context. Every setter writes with commit(), which blocks until the value
 * is written.
 */
package com.alralor.videoplayer.utils;

import android.content.Context;

public class SharedPrefrence {

	public static final String SHARED_PREFRENCE = "videopref";
	
	private static final String KEY_PREMIUM_APP = "premium";
	private static final String KEY_LIB_BUILD = "lib_build";
	private static final String KEY_FORWARD_VALUE = "forward_value";
	/**
	 * These two keys are public, so other code can read or write the same entries in the
	 * "videopref" file directly.
	 */
	public static final String KEY_IS_APP_RATED = "is_app_rated";
	public static final String KEY_LAST_TIME_DIALOG_SHOWN = "time_rate_shown";
	
	
	/**
	 * Used only to open the preferences file, so it must be non-null before any getter or setter
	 * runs.
	 */
	private Context mContext = null;
	public SharedPrefrence(Context ctx){
		mContext = ctx;
	}
	
	//check premium application
	public boolean getPremiumValue() {
		return mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM_APP, false);
	}
	public void setPremiumValue(boolean value ) {
		 mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM_APP, value).commit();
	}
	
	//get and set forward value
    public int getForwardValue() {
    	// Returns -1 when no forward value has been stored, which lets callers tell "never set"
    	// from a stored value.
    	return mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).getInt(KEY_FORWARD_VALUE, -1);
	}
	public void setForwardValue(int value ) {
		 mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).edit().putInt(KEY_FORWARD_VALUE, value).commit();
	}
	
	//check if built is dependent on library
	public boolean isLibrarayBuild() {
		return mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).getBoolean(KEY_LIB_BUILD,false);
	}
	public void setLibraryBuild(boolean libBuild) {
		 mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).edit().putBoolean(KEY_LIB_BUILD, libBuild).commit();
	}
	
	public boolean getIsAppRated() {
		return mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).getBoolean(KEY_IS_APP_RATED,false);
	}
	 public void setIsAppRated(boolean rate_app) {
		 mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_APP_RATED,rate_app).commit();
	}
	
	public long getTimeOfRateDialog() {
		// -1 means no time has been stored yet; otherwise it is whatever long was last passed to
		// setLastTimeOfRate.
		return mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).getLong(KEY_LAST_TIME_DIALOG_SHOWN,-1);
	}
	public void setLastTimeOfRate(long time) {
		 mContext.getSharedPreferences(SHARED_PREFRENCE, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_TIME_DIALOG_SHOWN,time).commit();
	}
}
