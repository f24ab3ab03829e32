/*
 * Wraps a Vitamio MediaPlayer in a SurfaceView. setVideoPath creates or resets the player and
 * prepares it asynchronously, and the player's listeners move mCurrentState through preparing,
 * playing, paused, completed or error. Most public controls test that state first, so they do
 * nothing until preparation ends. While the video plays, a runnable on the main looper reports
 * progress, buffer and times to PlayerUpdates; completion and seeks go to VideoInterface.
 * onMeasure sizes the view from the video size and the chosen layout mode.
 */
package com.alralor.videoplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alralor.videoplayer.interfaces.PlayerUpdates;
import com.alralor.videoplayer.interfaces.VideoInterface;
import com.alralor.videoplayer.utils.PlayerUtilites;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * The video surface and its player. Playback starts as soon as the video is prepared; the display
 * is attached whenever the surface exists.
 */
public class AlralorVideoview extends SurfaceView {

	/**
	 * States are ordered so that isInPlaybackState can test mCurrentState >= STATE_PREPARED:
	 * prepared, playing, paused and completed count as playable, while error, idle and preparing
	 * do not.
	 */
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 6;

	/** How the video fits the view. setVideoLayout cycles through these. */
	public static final int VIDEO_LAYOUT_FIT = 0;
	public static final int VIDEO_LAYOUT_STRETCH = 1;
	public static final int VIDEO_LAYOUT_ZOOM = 2;
	public static final int VIDEO_LAYOUT_ORIGINAL = 3;

	/**
	 * Milliseconds between progress reports while playing.
	 */
	private static final int PROGRESS_UPDATE_INTERVAL = 500;

	/**
	 * Created by the first setVideoPath and released when the view leaves the window, so it is
	 * null before the first path and after detach.
	 */
	private MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;
	private int mCurrentState = STATE_IDLE;
	private int mVideoLayout = VIDEO_LAYOUT_FIT;
	/**
	 * Latest percentage from the buffering listener, reset to 0 for each new video and sent with
	 * every progress report.
	 */
	private int mBufferPercent = 0;
	/**
	 * Repeat and shuffle settings are only stored here for callers to read; this class does not
	 * act on them.
	 */
	private int repeatMode = VideoPlayerActivity.REPEAT_ALL_ONCE;
	public boolean isShuffle = false;
	private float mPlaybackspeed = 1.0f;
	private PlayerUpdates mPlayerUpdates = null;
	private VideoInterface mVideoInterface = null;
	/**
	 * Bound to the main looper, so progress reports reach the controls on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AlralorVideoview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(mSurfaceCallback);
	}

	SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Kept so a player created later can be given the display in setVideoPath.
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(null);
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// The surface is let go first, so the player is released after its display is cleared.
		super.onDetachedFromWindow();
		// Stops progress reports before the player they read from is released.
		stopRunnable();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void setVideoPath(String path) {
		// Stops the old video's progress chain so it does not report against the new one.
		stopRunnable();
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer(getContext());
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
		} else {
			// reset lets the same player take a new source; the listeners are set only once, when
			// it is created.
			mMediaPlayer.reset();
		}
		// A new video starts at normal speed, as the controls show after reIntializeData.
		mPlaybackspeed = 1.0f;
		mBufferPercent = 0;
		try {
			mMediaPlayer.setDataSource(path);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mCurrentState = STATE_PREPARING;
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// Preparation never starts, so the playback controls stay inert until another path is
			// set.
			mCurrentState = STATE_ERROR;
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public int getMediaPlayerState() {
		return mCurrentState;
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState >= STATE_PREPARED;
	}

	public boolean isPlaying() {
		// Also asks the player, since prepared, paused and completed pass the state test without
		// playing.
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	private void startPlayback() {
		mMediaPlayer.start();
		mCurrentState = STATE_PLAYING;
		// The stored speed is reapplied on every start, so a speed chosen while paused takes
		// effect here.
		applyPlaybackspeed();
		// Removing first keeps a single progress chain even if one is already posted.
		stopRunnable();
		mHandler.post(progressRunnable);
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
	}

	public void togglePlayPause() {
		// From prepared, paused or completed this starts playback; while preparing, idle or in
		// error it does nothing.
		if (isPlaying()) {
			pause();
		} else if (isInPlaybackState()) {
			startPlayback();
		}
	}

	public void seekTo(int milliseconds) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(milliseconds);
		}
	}

	/**
	 * Seeks to a seek bar progress of 0..100, as a share of the duration.
	 */
	public void seekMediaplayer(int progress) {
		if (isInPlaybackState()) {
			// The long cast keeps duration * progress from overflowing int for durations above
			// about 21.4 million ms. Example: duration 200000 and progress 25 seek to 50000.
			seekTo((int) ((long) mMediaPlayer.getDuration() * progress / 100));
		}
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Each call moves to the next of fit, stretch, zoom and original size.
	 */
	public void setVideoLayout() {
		mVideoLayout = (mVideoLayout + 1) % 4;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without a player, or before the video size is known, the view keeps the size it was
		// offered.
		int videoWidth = mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
		int videoHeight = mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
		if (videoWidth > 0 && videoHeight > 0) {
			// The video is wider than the view when videoWidth / videoHeight > width / height.
			boolean videoWider = (long) videoWidth * height > (long) width * videoHeight;
			// Example for a 1080x1920 view and a wider 1920x1080 video: fit gives height
			// 1080*1080/1920 = 607, zoom gives width 1920*1920/1080 = 3413, original gives
			// 1920x1080, and stretch keeps 1080x1920 through the default branch.
			switch (mVideoLayout) {
			case VIDEO_LAYOUT_FIT:
				if (videoWider) {
					height = width * videoHeight / videoWidth;
				} else {
					width = height * videoWidth / videoHeight;
				}
				break;
			case VIDEO_LAYOUT_ZOOM:
				if (videoWider) {
					width = height * videoWidth / videoHeight;
				} else {
					height = width * videoHeight / videoWidth;
				}
				break;
			case VIDEO_LAYOUT_ORIGINAL:
				width = videoWidth;
				height = videoHeight;
				break;
			default:
				break;
			}
		}
		setMeasuredDimension(width, height);
	}

	public void stopRunnable() {
		mHandler.removeCallbacks(progressRunnable);
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public void setIsShuffleMode(boolean isShuffle) {
		this.isShuffle = isShuffle;
	}

	public float getPlaybackspeed() {
		return mPlaybackspeed;
	}

	public void setPlaybackspeed(float playbackspeed) {
		mPlaybackspeed = playbackspeed;
		// On a paused player a new speed would start playback, so it is applied at the next start.
		if (isPlaying()) {
			applyPlaybackspeed();
		}
	}

	private void applyPlaybackspeed() {
		// PlaybackParams exists only from API 23; on older versions the speed is stored but never
		// applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mPlaybackspeed));
		}
	}

	public void setPlayerUpdateInterface(PlayerUpdates playerUpdates) {
		mPlayerUpdates = playerUpdates;
	}

	public void setVideoInterface(VideoInterface videoInterface) {
		mVideoInterface = videoInterface;
	}

	/**
	 * Sends the progress to the controls and repeats while the video plays.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isInPlaybackState()) {
				return;
			}
			int duration = mMediaPlayer.getDuration();
			int position = mMediaPlayer.getCurrentPosition();
			// A zero duration gives 0. Example: position 30000 of 120000 gives 25, with "1:30"
			// remaining and "0:30" elapsed.
			int progress = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
			if (mPlayerUpdates != null) {
				mPlayerUpdates.mediaState(progress, mBufferPercent,
						PlayerUtilites.milliSecondsToTimer(duration - position),
						PlayerUtilites.milliSecondsToTimer(position));
			}
			// Reposts only while playing; pause, completion or error end the chain, and
			// startPlayback begins a new one.
			if (mMediaPlayer.isPlaying()) {
				mHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
			}
		}
	};

	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			// The video size is known now, so the view is measured again before playback starts.
			requestLayout();
			startPlayback();
		}
	};

	MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			// Completed still counts as a playback state, so togglePlayPause can restart the
			// video; picking what plays next is left to VideoInterface.
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			stopRunnable();
			if (mVideoInterface != null) {
				mVideoInterface.onvideoCompleted();
			}
		}
	};

	/**
	 * Playback resumes after every seek, so seekTo(0) after completion plays the video again.
	 */
	MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(android.media.MediaPlayer mp) {
			startPlayback();
			if (mVideoInterface != null) {
				mVideoInterface.onvideoSeeked();
			}
		}
	};

	MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
			mCurrentState = STATE_ERROR;
			stopRunnable();
			return true;
		}
	};

	MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
			mBufferPercent = percent;
		}
	};

	MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
			// Remeasures so the layout mode uses the new video size.
			requestLayout();
		}
	};
}
