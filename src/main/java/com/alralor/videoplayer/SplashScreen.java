/*
 * Shows a full-screen splash and then opens MainActivity. On the first run, judged by a stored
 * flag, it scans the device's videos into the database on a background task and sets the flag
 * before moving on. On later runs it just waits 1.5 seconds. If the Vitamio library check fails,
 * onCreate returns early and neither path starts.
 */
package com.alralor.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.utils.DataBaseController;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.alralor.videoplayer.utils.VideoDataUtils;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
	public static boolean isPremium;
	ArrayList<String> arrayList=new ArrayList<String>();
	SharedPrefrence mSharedPrefrence=null;
	DataBaseController mDataBaseController=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		if (!LibsChecker.checkVitamioLibs(this))
			return;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mSharedPrefrence=new SharedPrefrence(SplashScreen.this);
		mDataBaseController=new DataBaseController(SplashScreen.this);
		boolean isLibrarybuild=mSharedPrefrence.isLibrarayBuild();
		if(!isLibrarybuild){
			ThreadData threadData=new ThreadData();
			threadData.execute("");
		}else{
			Timer timer = new Timer();
			MyTask myTask = new MyTask();
			// The TimerTask runs on the timer's own thread after 1500 ms, not on the main thread.
			timer.schedule(myTask, 1500);
		}
	}
	
	private void startApplication() {
		Intent intent = new Intent(SplashScreen.this, MainActivity.class);
		// finish removes the splash from the back stack, so pressing Back in MainActivity does not
		// return here.
		finish();
		startActivity(intent);
	}
	class MyTask extends TimerTask {public void run() {
		startApplication();
	}
	}
	class ThreadData extends AsyncTask<String ,String ,String>{
		@Override
		protected String doInBackground(String... params) {
			VideoDataUtils	mVideoDataUtils=new VideoDataUtils(SplashScreen.this);
			// This runs off the main thread, and the flag is set only after addVideos returns, so
			// a scan that stops earlier runs again on the next launch.
			mDataBaseController.addVideos(mVideoDataUtils.getDeviceData(), 0);
			mSharedPrefrence.setLibraryBuild(true);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			startApplication();
		}
	}
}
