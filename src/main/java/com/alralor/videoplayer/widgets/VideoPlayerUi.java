/*
 * Overlay of player controls laid over an AlralorVideoview. It inflates the control layout and
 * routes button clicks by method name through AQuery to handlers that change repeat mode, playback
 * speed, A-B loop state and child lock; dragging the progress bar seeks. The player feeds it
 * position text and progress through mediaState, which also performs the A-B loop jump. With
 * auto-hide on, a java.util.Timer hides the controls 8 seconds after construction or each reshow,
 * posting back through the Activity, so the Context passed in must be an Activity.
 */
package com.alralor.videoplayer.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.AlralorVideoview;
import com.alralor.videoplayer.VideoPlayerActivity;
import com.alralor.videoplayer.interfaces.PlayerUpdates;
import com.alralor.videoplayer.utils.CommonUtilites;
import com.alralor.videoplayer.utils.PlayerUtilites;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class VideoPlayerUi extends RelativeLayout implements PlayerUpdates {
	/** Minimum playback speed */
	public static final float MIN_PLAYBACK_SPEED = 0.5f;
	/** Maximum playback speed */
	public static final float MAX_PLAYBACK_SPEED = 2.0f;
	/** A-B loop idle */
	public static final int ABLOOP_STATE_IDLE = 0;
	/** A-B loop A point set */
	public static final int ABLOOP_STATE_INIT = 1;
	/** A-B loop fully set */
	public static final int ABLOOP_STATE_SET = 2;

	Context mContext = null;
	AQuery aQuery = null;
	AlralorVideoview mAlralorVideoview = null;
	/**
	 * abClicked moves it IDLE to INIT to SET and back to IDLE.
	 */
	public int abCurrentstate = ABLOOP_STATE_IDLE;
	/**
	 * Texts of current_duration captured when A and B are set; mediaState compares them as text,
	 * not as times.
	 */
	private String abStartValue = null, abEndvalue = null;
	/**
	 * Tracks whether player_ui is shown; toggleUiVisibility flips it, and the hide timer and
	 * hideCenterLayout clear it.
	 */
	private boolean isUiVisible = true;
	boolean autoHideControls = true;
	boolean isChildLockEnabled = false;


	public VideoPlayerUi(Context context, AlralorVideoview videoview) {
		super(context);
		mContext = context; 
		mAlralorVideoview = videoview;
		LayoutInflater li = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.video_player_ui, null);

		addView(view);
		aQuery = new AQuery(view);

		aQuery.id(R.id.top_layout).getView().getBackground().setAlpha(150);		
		// AQuery calls the public method of this name on this object when the view is clicked, so
		// renaming these handlers disconnects their buttons.
		aQuery.id(R.id.imageviewabloop).clicked(this,"abClicked");
		aQuery.id(R.id.imageviewrepeat).clicked(this,"repeatClicked");
		aQuery.id(R.id.imagview_speed_less).clicked(this,"playbackSpeedLessClicked");
		aQuery.id(R.id.textview_speed_normal).clicked(this,"playbackSpeedNormalClicked");
		aQuery.id(R.id.imagview_speed_fast).clicked(this,"playbackSpeedFastClicked");
		aQuery.id(R.id.ivChildLock).clicked(this,"enableChildLock");
		aQuery.id(R.id.ivChilLockEnabled).clicked(this,"disableChildLock");


		aQuery.id(R.id.progress_bar).getSeekBar().setOnSeekBarChangeListener(onSeekBarChangeListener);


		//get shared prefrences
		SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(mContext);
		// Auto-hide is on when the preference has never been saved.
		autoHideControls= prefs.getBoolean(mContext.getResources().getString(R.string.key_pref_autohide), true);

		if(autoHideControls)
			timer.schedule(new HideControls(),8000);


	}

	/**
	 * The A-B loop goes back to idle, as its icon shows.
	 */
	public void reIntializeData(){
		// Also resets the speed label to 1.0x without changing the view's playback speed.
		abStartValue = null; 
		abEndvalue = null;
		abCurrentstate = ABLOOP_STATE_IDLE;
		aQuery.id(R.id.imageviewabloop).getImageView().setImageResource(R.drawable.ab_disable);
		aQuery.id(R.id.textview_speed_normal).text("1.0x");
	}

	public int getAbCurrentstate() {
		return abCurrentstate;
	}

	public void setAbCurrentstate(int abNewstate) {
		abCurrentstate = abNewstate;

		switch (abCurrentstate) {
		case ABLOOP_STATE_IDLE:
			aQuery.id(R.id.imageviewabloop).getImageView().setImageResource(R.drawable.ab_disable);
			break;
		case ABLOOP_STATE_INIT:
			// Point A is the text shown in current_duration at this moment.
			abStartValue = aQuery.id(R.id.current_duration).getText().toString(); 
			aQuery.id(R.id.imageviewabloop).getImageView().setImageResource(R.drawable.ab_half);
			break;
		case ABLOOP_STATE_SET:
			abEndvalue = aQuery.id(R.id.current_duration).getText().toString();
			aQuery.id(R.id.imageviewabloop).getImageView().setImageResource(R.drawable.ab_full);
			break;

		default:
			break;
		}
	}

	public void abClicked() {

		int state = getAbCurrentstate();
		switch (state) {
		case ABLOOP_STATE_IDLE:
			setAbCurrentstate(ABLOOP_STATE_INIT);
			break;
		case ABLOOP_STATE_INIT:
			setAbCurrentstate(ABLOOP_STATE_SET);
			break;

		case ABLOOP_STATE_SET:
			setAbCurrentstate(ABLOOP_STATE_IDLE);
			break;
		default:
			break;
		}

	}
	public void repeatClicked() {
		// Modes cycle single to all once to all to single. Any other value is left unchanged.
		int repeatMode = mAlralorVideoview.getRepeatMode();

		switch (repeatMode) {
		case VideoPlayerActivity.REPEAT_MODE_SINGLE:
			mAlralorVideoview.setRepeatMode(VideoPlayerActivity.REPEAT_ALL_ONCE);
			aQuery.id(R.id.imageviewrepeat).getImageView().setImageResource(R.drawable.repeat);
			break;

		case VideoPlayerActivity.REPEAT_ALL_ONCE:
			mAlralorVideoview.setRepeatMode(VideoPlayerActivity.REPEAT_ALL);
			aQuery.id(R.id.imageviewrepeat).getImageView().setImageResource(R.drawable.repeat_selected);
			break;
		case VideoPlayerActivity.REPEAT_ALL:
			mAlralorVideoview.setRepeatMode(VideoPlayerActivity.REPEAT_MODE_SINGLE);
			aQuery.id(R.id.imageviewrepeat).getImageView().setImageResource(R.drawable.repeat_selected1);
			break;
		default:
			break;
		}
	}


	public void playbackSpeedLessClicked() {
		float currentSpeed = mAlralorVideoview.getPlaybackspeed(); 
		// Steps of 0.5: from 1.0 one press gives 0.5 and shows "0.5x", and a further press is
		// ignored because the speed equals MIN_PLAYBACK_SPEED.
		if(currentSpeed!=MIN_PLAYBACK_SPEED){
			float newSpeed = currentSpeed- 0.5f;		
			mAlralorVideoview.setPlaybackspeed(newSpeed);
			aQuery.id(R.id.textview_speed_normal).text(newSpeed+"x");
		}
	}


	public void playbackSpeedNormalClicked() {
		mAlralorVideoview.setPlaybackspeed(1.0f);			
		aQuery.id(R.id.textview_speed_normal).text("1.0x");			
	}

	public void playbackSpeedFastClicked() {
		float currentSpeed = mAlralorVideoview.getPlaybackspeed(); 
		// From 1.0, two presses reach 2.0 through "1.5x", and further presses are ignored at
		// MAX_PLAYBACK_SPEED.
		if(currentSpeed!=MAX_PLAYBACK_SPEED){
			float newSpeed = currentSpeed+ 0.5f;			
			mAlralorVideoview.setPlaybackspeed(newSpeed);
			aQuery.id(R.id.textview_speed_normal).text(newSpeed+"x");
		}
	}

	public void enableChildLock() {
		setChildLock(true);	
		// Shows the unlock icon, which animateView fades out and hides a second later.
		ImageView imageView = aQuery.id(R.id.ivChilLockEnabled).getImageView();
		animateView(imageView);
	}

	public void disableChildLock() {
		setChildLock(false);	
		aQuery.id(R.id.ivChilLockEnabled).visibility(View.INVISIBLE);
		// doUiVisible brings the controls back and restarts the hide timer.
		doUiVisible();
		isUiVisible=true;
	}



	public void toggleUiVisibility(){
		// While locked, a tap only flashes the unlock icon and the controls stay hidden.
		if(isChildLockEnabled){
			ImageView imageView = aQuery.id(R.id.ivChilLockEnabled).getImageView();
			animateView(imageView);
		}
		else{
			if(isUiVisible){
				doUiInvisible();
			}
			else{
				doUiVisible();
			}
			isUiVisible=!isUiVisible;
		}
	}


	private void doUiVisible(){
		// Restarting the timer gives the controls a full 8 seconds from each reshow.
		reinitalizeTImer();
		aQuery.id(R.id.player_ui).visibility(View.VISIBLE);	
		//set current time textview
		aQuery.id(R.id.tvCurrentTime).text(CommonUtilites.getTime());
	}

	private void doUiInvisible(){
		aQuery.id(R.id.player_ui).visibility(View.INVISIBLE);	
	}


	public void showCenterLayout(String text,int GESTURE_TYPE) {
		final TextView view = aQuery.id(R.id.textviewCenter).getTextView();
		// Showing the center text also shows the whole player_ui and marks it visible.
		aQuery.id(R.id.player_ui).visibility(View.VISIBLE);
		isUiVisible=true;
		view.setVisibility(View.VISIBLE);
		view.setText(text);

		switch (GESTURE_TYPE) {
		case 1:
			// Type 1 with text "0" shows only the volume_mute icon with no number; other texts
			// show volume_high beside the text. Type 2 adds the brightness icon, type 3 shows the
			// text without an icon.
			if(text.equalsIgnoreCase("0"))
			{
				view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.volume_mute, 0, 0, 0);
				view.setText("");
			}
			else
				view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.volume_high, 0, 0, 0);
			break;
		case 2:
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brightness, 0, 0, 0);
			break;
		case 3:
			view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			break;
		default:
			break;
		}

	}

	public void hideCenterLayout() {
		final TextView view = aQuery.id(R.id.textviewCenter).getTextView();
		view.setVisibility(View.INVISIBLE);
		aQuery.id(R.id.player_ui).visibility(View.INVISIBLE);
		isUiVisible=false;
	}


	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {


		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Only user drags seek; the setProgress calls in mediaState also fire this listener,
			// with fromUser false.
			if(fromUser){
				mAlralorVideoview.seekMediaplayer(progress);	
			}


		}
	};


	@Override
	public void mediaState(int progress,int secondaryProgress,String durationLeft,String currentDuration) {

		aQuery.id(R.id.current_duration).text(currentDuration);
		aQuery.id(R.id.left_duration).text(durationLeft);
		aQuery.id(R.id.progress_bar).getSeekBar().setProgress(progress);
		// With A "00:10" and B "00:20", the view seeks to
		// PlayerUtilites.timertomillisecond("00:10") when the current text becomes "00:20".
		if(getAbCurrentstate()==ABLOOP_STATE_SET && abStartValue!=null && abEndvalue!=null){
			if(abEndvalue.equalsIgnoreCase(currentDuration))
				mAlralorVideoview.seekTo(PlayerUtilites.timertomillisecond(abStartValue));
		}

	}

	Timer timer = new Timer();

	public void reinitalizeTImer(){

		if(autoHideControls){
			// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces it;
			// cancelling also drops the pending hide.
			timer.cancel();
			timer = null;
			timer = new Timer();
			timer.schedule(new HideControls(),8000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The player screen is closed: no hide is pending any more.
		timer.cancel();
	}

	/**
	 * run() executes on the Timer's background thread, so the view change and the isUiVisible
	 * reset are posted to the UI thread through the Activity.
	 */
	class HideControls extends TimerTask{
		@Override
		public void run() {
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					aQuery.id(R.id.player_ui).visibility(View.INVISIBLE);	
					isUiVisible=false;
				}
			});
		}
	}


	public boolean getIsChildLockEnabled(){
		return isChildLockEnabled;
	}


	public void setChildLock(boolean isChildLock){
		isChildLockEnabled = isChildLock; 
		// Locking hides the controls at once; unlocking does not show them, which disableChildLock
		// does itself.
		if(isChildLock){
			aQuery.id(R.id.player_ui).visibility(View.INVISIBLE);	
		}
	}


	private void animateView(final View view){
		view.setVisibility(View.VISIBLE);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {


					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Once the R.anim.alpha animation ends, the icon is set to GONE so it no
						// longer takes up space.
						view.setVisibility(View.GONE);
					}
				});			
				view.bringToFront();
				view.setVisibility(View.VISIBLE);
				view.startAnimation(animation);
			}
		};


		// The no-argument Handler uses the calling thread's looper; the click and tap handlers
		// calling this run on the UI thread, so the fade starts there one second later.
		Handler handler = new Handler();
		handler.postDelayed(runnable, 1000);
	}



}
