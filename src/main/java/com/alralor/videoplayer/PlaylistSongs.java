/*
 * Hosts a VideoListFragment over the whole content area, passing the "playlist" extra on as its
 * argument without the select-mode flag.
 */
package com.alralor.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the videos of the playlist passed in the "playlist" extra.
 */
public class PlaylistSongs extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the fragment manager re-creates the fragment, so adding it again would
		// stack a second list.
		if (savedInstanceState == null) {
			VideoListFragment fragment = new VideoListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", getIntent()
					.getSerializableExtra("playlist"));
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}
}
