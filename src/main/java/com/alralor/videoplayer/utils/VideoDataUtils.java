/*
 * Reads video rows from the Android MediaStore into VideoModel lists and changes video files on
 * disk. Both getDeviceData variants first send a media-mounted broadcast through rescanSdcard,
 * then query the external or given content URI newest first. They hand the cursor to
 * cursorToVideo, which builds the models, drops rows whose file is missing and closes the cursor.
 * renameFile renames the file, then updates its MediaStore row and the model and calls the
 * listener; deleteFiles removes files from disk only.
 */
package com.alralor.videoplayer.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.alralor.videoplayer.interfaces.OnVideosAddedToPlaylist;
import com.alralor.videoplayer.models.VideoModel;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VideoDataUtils {
	Context mContext = null;

	public VideoDataUtils(Context context) {
		mContext = context;
	}

	//log the id of the newest video at the given uri
	 public static void updateTags(Context context,Uri uri) {
     	 
    		 // cursorToVideo reads columns by position (0 _ID, 1 DATA, 2 DATE_ADDED, 4 TITLE, 6
    		 // DURATION), so reordering this array changes which values land in each VideoModel
    		 // field.
    		 String[] projectionNew = {
                     MediaStore.Video.Media._ID,
                     MediaStore.Video.Media.DATA,
                     MediaStore.Video.Media.DATE_ADDED,
                     MediaStore.Video.Media.MIME_TYPE,
                     MediaStore.Video.Media.TITLE,
                     MediaStore.Video.Media.DATA,
                     MediaStore.Video.Media.DURATION,};
    		 
		    	ContentResolver contentResolver = context.getContentResolver();
		        // Sorting by DATE_ADDED descending puts the newest existing video at index 0 of
		        // the list.
		        Cursor cursor = contentResolver.query(uri, projectionNew, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		        ArrayList<VideoModel>listVideos = cursorToVideo(cursor);
		        // Nothing is logged when no row maps to an existing file.
		        if (listVideos.size() > 0)
		        	Log.e("Videoplayer", "new video id"+listVideos.get(0).getId());
	 }	
    
	//fetch all local  videos from user 
	public ArrayList<VideoModel> getDeviceData() {
		rescanSdcard(mContext);
		// Same column order as in updateTags, which cursorToVideo depends on.
		String[] projectionNew = {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION,};

		// "external" selects the external-storage volume of the MediaStore video table.
		Uri queryNew = MediaStore.Video.Media.getContentUri("external");
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(queryNew, projectionNew, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		ArrayList<VideoModel>listVideos = cursorToVideo(cursor);

		return listVideos;
	}
    
	//fetch all local videos from user 
	public ArrayList<VideoModel> getDeviceData(Uri contentUri) {
		rescanSdcard(mContext);
		String[] projectionNew = {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION,};

		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(contentUri, projectionNew, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		ArrayList<VideoModel>listVideos = cursorToVideo(cursor);

		return listVideos;
	}


	//convert the cursor of query of mediastore to user defined format VideoModel
	private static ArrayList<VideoModel> cursorToVideo(Cursor cursor) {
		ArrayList < VideoModel > listVideos = new ArrayList < VideoModel > ();
		// On an empty result moveToFirst is false, so an empty list is returned and the cursor is
		// still closed below.
		if (cursor.moveToFirst()) {
			do {
				VideoModel video = new VideoModel();
				video.setId( cursor.getInt(0));
				video.setPath(cursor.getString(1));
				video.setTitle(cursor.getString(4));
				video.setDuration(cursor.getInt(6));
				//date_added is stored in seconds
				video.setDateModified(convertTimestampToDate(cursor.getLong(2) * 1000L));
				String path = cursor.getString(1);
				// Example: "/sdcard/Movies/a.mp4" gives index 14, so the parent directory is
				// "/sdcard/Movies".
				int index = path.lastIndexOf("/");

				String parentdirect = path.substring(0, index);

				video.setParentDirectory(parentdirect);
               File f= new File(video.getPath());
   			// Rows whose file no longer exists are left out, so the list can be shorter than the
   			// cursor.
   			if (f.exists()){
   				listVideos.add(video);
   			}
		
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listVideos;
	}

	//delete files
	public void deleteFiles(ArrayList<VideoModel>videoModels){
		for(VideoModel video:videoModels){
			String path =video.getPath();
			File f= new File(path);
			// Missing files are skipped, and the MediaStore is not updated here.
			if (f.exists()){
				//delete the file
				f.delete();
			}
		}
	}

	//rename file
	public void renameFile(VideoModel videoModel,String newName,Context context,OnVideosAddedToPlaylist videosAddedToPlaylist){

		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, newName);
		File f= new File(videoModel.getPath());
        
		// The last dot-separated piece is kept as the extension: "clip.v1.mp4" renamed to "x"
		// becomes "x.mp4" in the same directory.
		String[]splitted= f.getName().split("\\.");

		if (f.exists()){
			//rename the file
			File renamedFile=	new File(f.getParent(), newName+"."+splitted[splitted.length-1]);
			// If the rename fails nothing else changes: the MediaStore row, the model and the
			// listener are left alone.
			if (!f.renameTo(renamedFile))
				return;
			values.put(MediaStore.Video.Media.DATA, renamedFile.getAbsolutePath());
			// Only the row whose _ID equals the model's id receives the new TITLE and DATA.
			context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
					MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(videoModel.getId()) });
			videoModel.setPath( renamedFile.getAbsolutePath());
			videoModel.setTitle(newName);
			
			// The listener is called only when the file was renamed.
			videosAddedToPlaylist.onVideoUpdated(videoModel);
		}
	}
     
	
	//broadcast event to add files immediately to the media store
	public static void rescanSdcard(Context mContext) {
		try {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
			intentFilter.addDataScheme("file");
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
		}
	}

	//conver time in milliseconds to proper date
	public static String convertTimestampToDate(long timestamp) {
		// Uses the default time zone and formats as two-digit day, two-digit month and four-digit
		// year joined by dashes.
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(timestamp);
		String date = DateFormat.format("dd-MM-yyyy", cal).toString();
		return date;
	}
}
