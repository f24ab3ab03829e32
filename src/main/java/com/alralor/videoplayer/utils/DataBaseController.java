package com.alralor.videoplayer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alralor.videoplayer.models.FolderModel;
import com.alralor.videoplayer.models.PlaylistModel;
import com.alralor.videoplayer.models.VideoModel;

import java.util.ArrayList;

/**
 * Stores the video library and the playlists. Every video row belongs to one playlist id, and the
 * library itself is playlist id 0, so the same video has one row in the library and one in each
 * playlist holding it. A path is stored at most once per playlist.
 */
public class DataBaseController extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "videoplayer.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_VIDEOS = "videos";
	private static final String TABLE_PLAYLISTS = "playlists";

	private static final String KEY_VIDEO_ID = "video_id";
	private static final String KEY_PATH = "path";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_DATE_MODIFIED = "date_modified";
	private static final String KEY_PARENT_DIRECTORY = "parent_directory";
	private static final String KEY_PLAYLIST_ID = "playlist_id";
	private static final String KEY_PLAYLIST_NAME = "playlist_name";

	public DataBaseController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " ("
				+ KEY_VIDEO_ID + " INTEGER, "
				+ KEY_PATH + " TEXT NOT NULL, "
				+ KEY_TITLE + " TEXT, "
				+ KEY_DURATION + " INTEGER, "
				+ KEY_DATE_MODIFIED + " TEXT, "
				+ KEY_PARENT_DIRECTORY + " TEXT, "
				+ KEY_PLAYLIST_ID + " INTEGER NOT NULL, "
				+ "UNIQUE (" + KEY_PATH + ", " + KEY_PLAYLIST_ID + "))");
		db.execSQL("CREATE TABLE " + TABLE_PLAYLISTS + " ("
				+ KEY_PLAYLIST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_PLAYLIST_NAME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// adds the videos to a playlist (0 is the library). Videos already in it are skipped.
	public void addVideos(ArrayList<VideoModel> videos, int playlistId) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (VideoModel video : videos) {
				ContentValues values = new ContentValues();
				values.put(KEY_VIDEO_ID, video.getId());
				values.put(KEY_PATH, video.getPath());
				values.put(KEY_TITLE, video.getTitle());
				values.put(KEY_DURATION, video.getDuration());
				values.put(KEY_DATE_MODIFIED, video.getDateModified());
				values.put(KEY_PARENT_DIRECTORY, video.getParentDirectory());
				values.put(KEY_PLAYLIST_ID, playlistId);
				db.insertWithOnConflict(TABLE_VIDEOS, null, values,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// videos of a playlist (0 is the library) in the order they were added, narrowed to one
	// folder unless parentDirectory is null
	public ArrayList<VideoModel> getAllVideos(int playlistId, String parentDirectory) {
		String selection = KEY_PLAYLIST_ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(playlistId) };
		if (parentDirectory != null) {
			selection += " AND " + KEY_PARENT_DIRECTORY + " = ?";
			selectionArgs = new String[] { String.valueOf(playlistId), parentDirectory };
		}
		Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS,
				new String[] { KEY_VIDEO_ID, KEY_PATH, KEY_TITLE, KEY_DURATION,
						KEY_DATE_MODIFIED, KEY_PARENT_DIRECTORY },
				selection, selectionArgs, null, null, "rowid");
		ArrayList<VideoModel> videos = new ArrayList<VideoModel>();
		while (cursor.moveToNext()) {
			VideoModel video = new VideoModel();
			video.setId(cursor.getInt(0));
			video.setPath(cursor.getString(1));
			video.setTitle(cursor.getString(2));
			video.setDuration(cursor.getInt(3));
			video.setDateModified(cursor.getString(4));
			video.setParentDirectory(cursor.getString(5));
			videos.add(video);
		}
		cursor.close();
		return videos;
	}

	// the folders of the library, each with its number of videos
	public ArrayList<FolderModel> getFolderList() {
		Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS,
				new String[] { KEY_PARENT_DIRECTORY, "COUNT(*)" },
				KEY_PLAYLIST_ID + " = ?", new String[] { "0" },
				KEY_PARENT_DIRECTORY, null, KEY_PARENT_DIRECTORY);
		ArrayList<FolderModel> folders = new ArrayList<FolderModel>();
		while (cursor.moveToNext()) {
			FolderModel folder = new FolderModel();
			folder.setName(cursor.getString(0));
			folder.setCount(cursor.getInt(1));
			folders.add(folder);
		}
		cursor.close();
		return folders;
	}

	// after a rename: the video keeps its id and gets the new path and title everywhere; a row
	// that held the new path is replaced, as its file was overwritten
	public void updateVideo(VideoModel video) {
		ContentValues values = new ContentValues();
		values.put(KEY_PATH, video.getPath());
		values.put(KEY_TITLE, video.getTitle());
		getWritableDatabase().updateWithOnConflict(TABLE_VIDEOS, values, KEY_VIDEO_ID + " = ?",
				new String[] { String.valueOf(video.getId()) }, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// the files are gone, so their rows go from the library and from every playlist
	public void deleteVideo(ArrayList<VideoModel> videos) {
		SQLiteDatabase db = getWritableDatabase();
		for (VideoModel video : videos) {
			db.delete(TABLE_VIDEOS, KEY_PATH + " = ?", new String[] { video.getPath() });
		}
	}

	public void deleteVideoFromPlaylist(ArrayList<VideoModel> videos, PlaylistModel playlist) {
		SQLiteDatabase db = getWritableDatabase();
		for (VideoModel video : videos) {
			db.delete(TABLE_VIDEOS, KEY_PATH + " = ? AND " + KEY_PLAYLIST_ID + " = ?",
					new String[] { video.getPath(), String.valueOf(playlist.getPlaylistId()) });
		}
	}

	public ArrayList<PlaylistModel> getAllPlayList() {
		Cursor cursor = getReadableDatabase().query(TABLE_PLAYLISTS,
				new String[] { KEY_PLAYLIST_ID, KEY_PLAYLIST_NAME }, null, null, null,
				null, KEY_PLAYLIST_ID);
		ArrayList<PlaylistModel> playlists = new ArrayList<PlaylistModel>();
		while (cursor.moveToNext()) {
			PlaylistModel playlist = new PlaylistModel();
			playlist.setPlaylistId(cursor.getInt(0));
			playlist.setPlaylistName(cursor.getString(1));
			playlists.add(playlist);
		}
		cursor.close();
		return playlists;
	}

	// id 0 adds a new playlist, any other id renames that playlist
	public void addPlayList(PlaylistModel playlist) {
		ContentValues values = new ContentValues();
		values.put(KEY_PLAYLIST_NAME, playlist.getPlaylistName());
		if (playlist.getPlaylistId() == 0) {
			getWritableDatabase().insert(TABLE_PLAYLISTS, null, values);
		} else {
			getWritableDatabase().update(TABLE_PLAYLISTS, values, KEY_PLAYLIST_ID + " = ?",
					new String[] { String.valueOf(playlist.getPlaylistId()) });
		}
	}

	// removes the playlists and their video rows
	public void deletePlaylists(ArrayList<PlaylistModel> playlists) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (PlaylistModel playlist : playlists) {
				String[] args = new String[] { String.valueOf(playlist.getPlaylistId()) };
				db.delete(TABLE_VIDEOS, KEY_PLAYLIST_ID + " = ?", args);
				db.delete(TABLE_PLAYLISTS, KEY_PLAYLIST_ID + " = ?", args);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
