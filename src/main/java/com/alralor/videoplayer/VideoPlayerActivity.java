/*
 * Plays local video files full screen through a custom video view, using either a single file
 * handed in by an Intent that carries an action or a copy of the current playlist from
 * PlaylistUtils. onCreate continues only when the Vitamio libraries check out; configureUi builds
 * the view, overlay and click bindings before initData picks the source, because the listeners
 * attached there need both. Next and previous keep listSongsLoaded and indexOfSongLoaded in step
 * and send each new item through setVideoPath and playVideo. Overlay gestures change volume,
 * brightness and position from a start value cached until the gesture ends, and completion
 * callbacks from the view choose between an interstitial screen and the repeat mode.
 */
package com.alralor.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.VideoInterface;
import com.alralor.videoplayer.models.VideoModel;
import com.alralor.videoplayer.utils.PlayerUtilites;
import com.alralor.videoplayer.utils.PlaylistUtils;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.alralor.videoplayer.utils.VideoDataUtils;
import com.alralor.videoplayer.utils.VideoGestureUtils;
import com.alralor.videoplayer.widgets.VideoPlayerUi;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class VideoPlayerActivity extends ActionBarActivity implements VideoInterface {

	AQuery aQuery;
	/**
	 * Matched against the view's repeat mode in onvideoCompleted to decide what follows a finished
	 * video.
	 */
	public static final int REPEAT_MODE_SINGLE = 0;
	public static final int REPEAT_ALL_ONCE = 1;
	public static final int REPEAT_ALL = 2;
	public static final int SHUFFLE = 3;
	AudioManager mAudioManager;
	int mMaxVolume;
	/**
	 * Play order; stays null when a single file came from an Intent, which makes next and previous
	 * do nothing.
	 */
	ArrayList<VideoModel> listSongsLoaded = null;
	/**
	 * Playlist order kept aside so switching shuffle off can restore it.
	 */
	ArrayList<VideoModel> unShuffledList = null;
	/**
	 * Position in listSongsLoaded of the item playing; -1 until a playlist is loaded.
	 */
	int indexOfSongLoaded = -1;
	AlralorVideoview alralorVideoview = null;
	String localPathVideo = null;
	VideoPlayerUi mVideoPlayerUi = null;
	VideoDataUtils mVideoDataUtils;
	/**
	 * True only between onResume and onPause; a video ending outside that window skips the
	 * interstitial.
	 */
	boolean loadInerstialAds = true;
	/**
	 * These three use -1 as "not captured yet for this gesture"; the first slide event reads the
	 * real value and ongestureFinish resets them.
	 */
	int mVolume = -1;
	float mBrightness = -1f;
	long currentPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the check fails no layout is set and nothing else in onCreate runs.
		boolean isVitamioSupported = LibsChecker.checkVitamioLibs(this);

		if (isVitamioSupported) {
			setContentView(R.layout.video_player_activity);
			configureUi();
			initData();
		}
	}

	private void configureUi() {

		// Starts in landscape; rotateDevice can request portrait later.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		aQuery = new AQuery(this);
		getSupportActionBar().hide();
		alralorVideoview = (AlralorVideoview) findViewById(R.id.videoview);
		mVideoPlayerUi = new VideoPlayerUi(this, alralorVideoview);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout);
		relativeLayout.addView(mVideoPlayerUi);
		// AQuery binds these handlers by method name, so playPauseButtonClicked and the others
		// must keep their names and stay public with no parameters.
		aQuery.id(R.id.imageviewPlayPause).clicked(this,
				"playPauseButtonClicked");
		aQuery.id(R.id.imageviewNext).clicked(this, "playNextSong");
		aQuery.id(R.id.imageviewPrevious).clicked(this,
				"playPreviousSong");
		aQuery.id(R.id.imageviewshuffle).clicked(this,
				"shuffleClicked");
		aQuery.id(R.id.ivRotateDevice).clicked(this,
				"rotateDevice");

	}

	@SuppressWarnings("unchecked")
	private void initData() {

		// Stops whatever the view's player holds and removes any earlier call listener before
		// setListeners registers it again.
		releaseMediaPlayer();
		setListeners();
		mVideoDataUtils = new VideoDataUtils(this);
		// An Intent action means another app opened a file; the data path becomes a one-item
		// source and no list is built.
		if (getIntent().getAction() != null) {
			VideoModel model = new VideoModel();
			String path = getIntent().getData().getPath();
			if (path != null) {
				model.setPath(path);
				// For "/sdcard/Movies/clip.mp4" the slash is at 14 and the dot at 19, giving the
				// title "clip"; for "/sdcard/my.dir/clip" the dot at 10 lies before the slash at
				// 14, so the title is again "clip".
				int slashIndex = path.lastIndexOf("/");
				int dotIndex = path.lastIndexOf(".");
				// Keep the whole file name when it has no extension
				if (dotIndex <= slashIndex) {
					dotIndex = path.length();
				}
				model.setTitle(path.substring(slashIndex + 1, dotIndex));
			}
			setVideoPath(model);

		} else {
			// Both are separate shallow clones, so shuffling reorders only the local list while
			// unShuffledList and the shared playlist keep their order.
			listSongsLoaded = (ArrayList<VideoModel>) PlaylistUtils.getArrayListCurrentPlaylist().clone();
			unShuffledList = (ArrayList<VideoModel>) PlaylistUtils.getArrayListCurrentPlaylist().clone();
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Scales volume-slide deltas to the music stream's range.
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (listSongsLoaded != null) {
			// The playlist's current index must lie inside the cloned list or get throws.
			indexOfSongLoaded = PlaylistUtils.getIndexOfCurrentSong();
			setVideoPath(listSongsLoaded.get(indexOfSongLoaded));
		}
	}

	private void setListeners() {
		registerCallReceiver();
		if (alralorVideoview != null) {
			alralorVideoview.setPlayerUpdateInterface(mVideoPlayerUi);
			alralorVideoview.setVideoInterface(this);
		}

		mVideoPlayerUi.setOnTouchListener(new VideoGestureUtils(this) {
			@Override
			public void onSingleTap() {
				super.onSingleTap();
				if (mVideoPlayerUi != null) {
					mVideoPlayerUi.toggleUiVisibility();
				}
			};

			@Override
			public void onVolumeSlide(float delta) {
				super.onVolumeSlide(delta);
				// Child lock blocks the volume, brightness and seek gestures; single and double
				// taps still work.
				if (!mVideoPlayerUi.getIsChildLockEnabled()) {
					if (mVolume == -1) {
						mVolume = mAudioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (mVolume < 0)
							mVolume = 0;
					}

					// Volume is computed from the level captured at gesture start: with max 15 and
					// start 7, delta 0.2 gives 3 + 7 = 10, and delta 0.6 gives 16, clamped to 15.
					int index = (int) ((mMaxVolume) * delta) + mVolume;
					if (index > mMaxVolume) {
						index = mMaxVolume;
					}
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							index, 0);
					// Shows the level the stream actually took rather than the computed index.
					mVideoPlayerUi.showCenterLayout(""
							+ mAudioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC),
							1);
				}
			}

			@Override
			public void onBrightnessChange(float delta) {
				super.onBrightnessChange(delta);
				if (!mVideoPlayerUi.getIsChildLockEnabled()) {

					// A negative window brightness means the system default, so it and zero fall
					// back to 0.5 as the starting point.
					if (mBrightness < 0) {
						mBrightness = getWindow().getAttributes().screenBrightness;
						if (mBrightness <= 0)
							mBrightness = 0.50f;
						if (mBrightness < 0.01f)
							mBrightness = 0.01f;
					}

					WindowManager.LayoutParams attributes = getWindow()
							.getAttributes();
					// Starting at 0.5, delta 0.3 gives 0.8, delta 0.7 gives 1.2 and is clamped to
					// 1, and delta -0.6 gives -0.1 and is raised to 0.01.
					float value = delta + mBrightness;
					if (value <= 0.01)
						value = 0.01f;
					attributes.screenBrightness = value;
					Log.e("Videoplayer", "calue...." + value);
					if (attributes.screenBrightness > 1)
						attributes.screenBrightness = 1;
					getWindow().setAttributes(attributes);
					// Re-read so the shown level, 0.8 becoming 8 on a 0 to 10 scale, matches what
					// the window holds.
					attributes = getWindow().getAttributes();
					mVideoPlayerUi.showCenterLayout(""
							+ (int) (attributes.screenBrightness * 10), 2);
				}
			}

			@Override
			public void onVideoProgress(float delta) {
				super.onVideoProgress(delta);
				if (!mVideoPlayerUi.getIsChildLockEnabled()) {
					if (currentPosition == -1) {
						currentPosition = alralorVideoview.getMediaPlayer()
								.getCurrentPosition();
					}

					// A full delta of 1 moves 30 seconds from the captured start: at 60000 ms,
					// delta -0.2 seeks to 54000 ms.
					float change = delta * 30000;
					mVideoPlayerUi.showCenterLayout(
							PlayerUtilites.milliSecondsToTimer(alralorVideoview.getCurrentPosition()),3);
					alralorVideoview.seekTo((int) (currentPosition + change));
				}
			}

			@Override
			public void ongestureFinish() {
				super.ongestureFinish();
				// Clearing the cached values makes the next gesture read fresh system volume,
				// brightness and position.
				mVolume = -1;
				mBrightness = -1f;
				currentPosition = -1;
				mVideoPlayerUi.hideCenterLayout();
			}

			@Override
			public void onDoubleTapView() {
				alralorVideoview.setVideoLayout();
			};

		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private void setPlayPauseButton() {
		// Paused or completed shows play; the isPlaying check below then forces pause whenever the
		// player reports playing.
		int currentState =alralorVideoview.getMediaPlayerState();
		// Paused and completed show the play icon, every other state the pause icon
		if(currentState==AlralorVideoview.STATE_PAUSED || currentState== AlralorVideoview.STATE_PLAYBACK_COMPLETED)
		{
			aQuery.id(R.id.imageviewPlayPause).image(R.drawable.play);
		}
		else
		{	aQuery.id(R.id.imageviewPlayPause).image(R.drawable.pause);
		}
		if (alralorVideoview.isPlaying()) {
			aQuery.id(R.id.imageviewPlayPause).image(R.drawable.pause);
		}
		

	}

	/**
	 * Natural rotation switches to landscape and 90 degrees to portrait; 180 and 270 leave the
	 * request unchanged.
	 */
	public void rotateDevice() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int rotation = display.getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case Surface.ROTATION_90:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		default:
			break;
		}

	}

	public void playNextSong() {
		if (listSongsLoaded != null) {
			
			// Overlay data is reset and the view's progress runnable stopped before the next item
			// loads.
			mVideoPlayerUi.reIntializeData();
			alralorVideoview.stopRunnable();
			VideoModel videoModelNextSong;
			int sizeOfPlaylist = listSongsLoaded.size();
			// Wraps from the last item to the first: with 5 items, index 4 becomes 0.
			if (indexOfSongLoaded == (sizeOfPlaylist - 1)) {
				indexOfSongLoaded = 0;
				videoModelNextSong = listSongsLoaded.get(indexOfSongLoaded);
			} else {
				indexOfSongLoaded++;
				videoModelNextSong = listSongsLoaded.get(indexOfSongLoaded);
			}
			setVideoPath(videoModelNextSong);

		}

	}

	public void playPreviousSong() {
		if (listSongsLoaded != null) {
			mVideoPlayerUi.reIntializeData();
			alralorVideoview.stopRunnable();
			VideoModel videoModelPreviosSong;
			int size_of_playlist = listSongsLoaded.size();
			// Wraps from the first item to the last: with 5 items, index 0 becomes 4.
			if (indexOfSongLoaded == 0) {

				indexOfSongLoaded = size_of_playlist - 1;
				videoModelPreviosSong = listSongsLoaded.get(indexOfSongLoaded);
			} else {
				indexOfSongLoaded--;
				videoModelPreviosSong = listSongsLoaded.get(indexOfSongLoaded);
			}
			setVideoPath(videoModelPreviosSong);

		}

	}

	public void playPauseButtonClicked() {
		alralorVideoview.togglePlayPause();
		setPlayPauseButton();
	}

	public void shuffleClicked() {
		// The view's shuffle flag decides which way the button toggles.
		if (alralorVideoview.isShuffle) {
			doShuffleList(false);
		} else {
			doShuffleList(true);
		}

	}

	private void playVideo(VideoModel videoModel) {
		// Relies on setVideoPath having stored a non-null path first; the title and icon update
		// only when a video is actually set.
		if (localPathVideo != null && videoModel != null) {
			alralorVideoview.setVideoPath(videoModel.getPath());
			aQuery.id(R.id.title).text(videoModel.getTitle());
			setPlayPauseButton();
		}
	}

	private void setVideoPath(VideoModel videoModel) {
		// A model without a path leaves localPathVideo null and nothing plays.
		localPathVideo = videoModel.getPath();
		if (localPathVideo != null)
			playVideo(videoModel);
	}

	@Override
	protected void onPause() {
		super.onPause();
		loadInerstialAds = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback may have changed while the activity was hidden, so the icon is refreshed.
		setPlayPauseButton();
		loadInerstialAds = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player itself is released by its view when the window goes.
		unregisterCallReceiver();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while child lock is on; otherwise the activity finishes and the player
		// is stopped.
		if (!mVideoPlayerUi.getIsChildLockEnabled()) {
			super.onBackPressed();
			releaseMediaPlayer();
		}
	};

	private void releaseMediaPlayer() {
		// The call listener goes first, then the progress runnable, then stop and reset; the
		// player may not exist yet, hence the null check.
		unregisterCallReceiver();
		MediaPlayer mediaPlayer = alralorVideoview.getMediaPlayer();
		alralorVideoview.stopRunnable();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onvideoCompleted() {
		int repeatMode;
		// Premium status is read again on each completion.
		boolean isPremium =new SharedPrefrence(this).getPremiumValue();
		// The interstitial path releases the player, opens InterstitialActivity and finishes this
		// activity, so the repeat mode is not consulted.
		if (loadInerstialAds && !isPremium) {
			loadInterstitial();
			finish();
		} else {
			repeatMode = alralorVideoview.getRepeatMode();
			switch (repeatMode) {
			case REPEAT_MODE_SINGLE:
				// Seeking to zero replays the same item.
				alralorVideoview.seekTo(0);
				break;
			case REPEAT_ALL_ONCE:
				
				// In play-all-once mode, playback stops after the last item instead of wrapping to
				// the first, and after a video opened from another app, which has no list.
				if (listSongsLoaded == null || indexOfSongLoaded == listSongsLoaded.size() - 1) {
					releaseMediaPlayer();
				} else {
					playNextSong();
				}
				break;
			case REPEAT_ALL:
				// Wraps to the first item after the last; with no list it does nothing.
				playNextSong();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onvideoSeeked() {
		// A seek leaves the player running, so the pause icon is shown.
		aQuery.id(R.id.imageviewPlayPause)
				.image(R.drawable.pause);
	}

	private void loadInterstitial() {
		releaseMediaPlayer();
		Intent adIntent = new Intent(this, InterstitialActivity.class);
		startActivity(adIntent);

	}

	@SuppressWarnings("unchecked")
	public void doShuffleList(boolean doShuffle) {

		if (doShuffle) {
			// Reorders the list in place; indexOfSongLoaded keeps its number, so next and previous
			// walk the new order from that position.
			Collections.shuffle(listSongsLoaded);
			aQuery.id(R.id.imageviewshuffle).image(R.drawable.shuffle_selected);
			alralorVideoview.setIsShuffleMode(true);
		} else {
			// A fresh clone each time keeps later shuffles from touching unShuffledList.
			listSongsLoaded = (ArrayList<VideoModel>) unShuffledList.clone();
			aQuery.id(R.id.imageviewshuffle).image(R.drawable.shuffle);
			alralorVideoview.setIsShuffleMode(false);
		}
	}

	private void registerCallReceiver() {
		TelephonyManager mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// Registers the listener below for call-state changes.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
	

	private void unregisterCallReceiver() {
		TelephonyManager mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE stops all callbacks to this listener.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Handle call state changes here
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				if (alralorVideoview != null) {
					alralorVideoview.pause();
					aQuery.id(R.id.imageviewPlayPause).image(R.drawable.play);
				}
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				mVideoPlayerUi.toggleUiVisibility();
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};
	
	
	 @Override
   public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       // One LayoutParams object is shared by all seven buttons; only the side margins differ,
       // taken from the landscape or portrait dimension and truncated to whole pixels.
       LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
       int margin=0;
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           margin=(int) getResources().getDimension(R.dimen.padding_player_buttons_landscape);
           buttonLayoutParams.setMargins(margin,0,margin,0);
           aQuery.id(R.id.imageviewabloop).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery.id(R.id.imageviewrepeat).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.ivChildLock).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewPlayPause).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery.id(R.id.imageviewNext).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewPrevious).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewshuffle).getImageView().setLayoutParams(buttonLayoutParams);
       } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           margin=(int) getResources().getDimension(R.dimen.padding_player_buttons);
           buttonLayoutParams.setMargins(margin, 0, margin, 0);
           aQuery. id(R.id.imageviewabloop).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewrepeat).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.ivChildLock).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewPlayPause).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewNext).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery. id(R.id.imageviewPrevious).getImageView().setLayoutParams(buttonLayoutParams);
           aQuery.id(R.id.imageviewshuffle).getImageView().setLayoutParams(buttonLayoutParams);
       }
       
   }

}
