package com.alralor.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.VideoMediaStoreProvider;

/**
 * Runs the app as a user starts it: the media store stand-in over the external storage folder,
 * the splash screen, then the main screen. Every video plays for ten seconds.
 */
public class AppRun {

	public static final int DURATION = 10000;

	/** Two folders: Movies with alpha.mp4 and beta.mp4, Camera with clip.3gp. */
	public static File makeVideos() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		write(new File(root, "Movies/alpha.mp4"));
		write(new File(root, "Movies/beta.mp4"));
		write(new File(root, "Camera/clip.3gp"));
		return root;
	}

	static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[16]);
		out.close();
	}

	public static MainActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		Robolectric.setupContentProvider(VideoMediaStoreProvider.class, MediaStore.AUTHORITY);
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		return next(splash, MainActivity.class);
	}

	/** Waits until the activity starts another one, then runs that one in the foreground. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = waitForStart(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent waitForStart(Activity from) {
		long end = System.currentTimeMillis() + 10000;
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			idle();
		}
		return intent;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
