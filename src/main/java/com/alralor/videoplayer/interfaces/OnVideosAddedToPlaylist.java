/*
 * Reports videos added to a playlist and an updated playing video.
 */
package com.alralor.videoplayer.interfaces;

import com.alralor.videoplayer.models.VideoModel;

public interface OnVideosAddedToPlaylist {
	void videoAddedInPlaylist();
	void onVideoUpdated(VideoModel playingVideo);
}
