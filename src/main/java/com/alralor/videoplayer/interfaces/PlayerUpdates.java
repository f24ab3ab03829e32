package com.alralor.videoplayer.interfaces;

public interface PlayerUpdates {
 
	/**
	 * Reports playback progress: the seek bar progress (0..100), the buffered percent, and the time
	 * left and the time played as timer text.
	 */
	void mediaState(int progress, int secondaryProgress, String durationLeft, String currentDuration);
}
