/*
 * List fragment base whose selection and deselection hooks only write an error-level log entry;
 * subclasses override them.
 */
package com.alralor.videoplayer;

import android.support.v4.app.ListFragment;

import io.vov.vitamio.utils.Log;

public class BaseListFragment extends ListFragment {
	
	
	
	public void fragmentSelected(){
		Log.e("tag", "fragmedntSelected");
		
	}
	
	public void fragmentDeslected(){
		Log.e("tag", "fragmedntDeSelected");
	}
}
