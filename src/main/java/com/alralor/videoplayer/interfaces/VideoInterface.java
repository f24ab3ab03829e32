/*
 * Reports that a video finished playing or that it was seeked.
 */
package com.alralor.videoplayer.interfaces;

public interface VideoInterface {

	void onvideoCompleted();
	void onvideoSeeked();
}
