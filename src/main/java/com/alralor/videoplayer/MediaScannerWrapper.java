package com.alralor.videoplayer;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the platform media scanner to scan one path, so new files there reach the media store.
 */
public class MediaScannerWrapper {

	private Context mContext;
	private String mPath;
	private String mMimeType;

	public MediaScannerWrapper(Context context, String path, String mimeType) {
		mContext = context;
		mPath = path;
		mMimeType = mimeType;
	}

	public void scan() {
		MediaScannerConnection.scanFile(mContext, new String[] { mPath },
				new String[] { mMimeType }, null);
	}
}
