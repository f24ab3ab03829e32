/*
 * Inflates the gesture_activity layout and nothing more; the screen has no state, listeners or
 * menu of its own.
 */
package com.alralor.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.appzkarizma.videoplayer.R;

/**
 * Explains the player's gestures.
 */
public class GestureActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_activity);
	}
}
