package com.alralor.videoplayer;

import android.os.Bundle;

import com.appzkarizma.videoplayer.R;

/**
 * The videos tab. It starts with the folder list; a folder's videos are pushed on top of it.
 */
public class VideoContainerFragment extends BaseContainerFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child survives tab switches and restores, so it is only added the first time.
		if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
			replaceFragment(new FolderFragment(), false);
		}
	}
}
