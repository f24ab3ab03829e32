/*
 * Base activity that forwards onCreate to ActionBarActivity and adds no behavior of its own.
 */
package com.alralor.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}


}
