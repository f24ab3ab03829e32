// Stand-in for Vitamio's native io.vov.vitamio.MediaPlayer: hands on to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer extends android.media.MediaPlayer {

	public MediaPlayer(Context context) {
		super();
	}
}
