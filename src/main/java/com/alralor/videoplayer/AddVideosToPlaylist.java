package com.alralor.videoplayer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.alralor.videoplayer.interfaces.OnVideosAddedToPlaylist;
import com.alralor.videoplayer.models.VideoModel;

/**
 * Lists all videos in select mode so they can be added to the playlist passed in the "playlist"
 * extra.
 */
public class AddVideosToPlaylist extends ActionBarActivity implements
		OnVideosAddedToPlaylist {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			VideoListFragment fragment = new VideoListFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSelectMode", true);
			bundle.putSerializable("playlist", getIntent()
					.getSerializableExtra("playlist"));
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}

	/**
	 * Goes back to the playlist screen, which reloads its videos when it resumes.
	 */
	@Override
	public void videoAddedInPlaylist() {
		finish();
	}

	@Override
	public void onVideoUpdated(VideoModel playingVideo) {
	}
}
