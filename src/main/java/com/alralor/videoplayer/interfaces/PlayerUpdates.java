package com.alralor.videoplayer.interfaces;

public interface PlayerUpdates {
 
	/**
	 * Reports player state: buffering as an int, plus the position, title and URI.
	 */
	void mediaState(int isBuffering, int currentPostion, String videoTitle, String lastPlayedUri);
}
