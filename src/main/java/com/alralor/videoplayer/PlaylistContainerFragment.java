package com.alralor.videoplayer;

import android.os.Bundle;

import com.appzkarizma.videoplayer.R;

/**
 * The playlists tab. It starts with the list of playlists.
 */
public class PlaylistContainerFragment extends BaseContainerFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child survives tab switches and restores, so it is only added the first time.
		if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
			replaceFragment(new PlaylistDataFragment(), false);
		}
	}
}
