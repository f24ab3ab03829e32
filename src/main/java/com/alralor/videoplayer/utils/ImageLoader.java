package com.alralor.videoplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.appzkarizma.videoplayer.R;

/**
 * Shows video thumbnails from the media store. Thumbnails are read on a background thread and
 * set on the UI thread. A view without a thumbnail keeps the placeholder.
 */
public class ImageLoader {

	private ContentResolver mContentResolver;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContentResolver = context.getContentResolver();
	}

	public void DisplayImage(final int videoId, final ImageView imageView) {
		// The tag names the video the row shows now, so a late thumbnail never lands on a recycled row
		imageView.setTag(videoId);
		imageView.setImageResource(R.drawable.video);
		new Thread() {

			@Override
			public void run() {
				final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
						mContentResolver, videoId,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
				if (bitmap != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (imageView.getTag().equals(videoId)) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}.start();
	}
}
