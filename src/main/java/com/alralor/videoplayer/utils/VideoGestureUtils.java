package com.alralor.videoplayer.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the player. A tap, a double tap and slides are reported through the hooks
 * below, which the activity overrides. Slide deltas are measured from the touch-down point as a
 * fraction of the view size.
 */
public class VideoGestureUtils implements View.OnTouchListener {

	private static final int SLIDE_NONE = 0;
	private static final int SLIDE_VOLUME = 1;
	private static final int SLIDE_BRIGHTNESS = 2;
	private static final int SLIDE_PROGRESS = 3;

	private GestureDetector mGestureDetector;
	private int mSlideMode = SLIDE_NONE;
	private float downX, downY;
	private int viewWidth, viewHeight;

	public VideoGestureUtils(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onSingleTap();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				onDoubleTapView();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				float x = e2.getX();
				float y = e2.getY();
				// The direction is chosen once, at the first scroll of the gesture.
				if (mSlideMode == SLIDE_NONE) {
					if (Math.abs(y - downY) > Math.abs(x - downX)) {
						mSlideMode = downX > viewWidth / 2f ? SLIDE_VOLUME : SLIDE_BRIGHTNESS;
					} else {
						mSlideMode = SLIDE_PROGRESS;
					}
				}
				switch (mSlideMode) {
				case SLIDE_VOLUME:
					onVolumeSlide((downY - y) / viewHeight);
					break;
				case SLIDE_BRIGHTNESS:
					onBrightnessChange((downY - y) / viewHeight);
					break;
				case SLIDE_PROGRESS:
					onVideoProgress((x - downX) / viewWidth);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		viewWidth = v.getWidth();
		viewHeight = v.getHeight();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			mSlideMode = SLIDE_NONE;
		}
		mGestureDetector.onTouchEvent(event);
		// A slide ends on lift; a tap is no slide.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSlideMode != SLIDE_NONE) {
			ongestureFinish();
		}
		return true;
	}

	public void onSingleTap() {
	}

	public void onDoubleTapView() {
	}

	/** delta is positive for an upward slide on the right half of the view. */
	public void onVolumeSlide(float delta) {
	}

	/** delta is positive for an upward slide on the left half of the view. */
	public void onBrightnessChange(float delta) {
	}

	/** delta is positive for a slide to the right. */
	public void onVideoProgress(float delta) {
	}

	public void ongestureFinish() {
	}
}
