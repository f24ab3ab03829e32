// Stand-in for the device's media store (the provider behind the "media" authority), for runs
// without a real device. A run registers it with
// Robolectric.setupContentProvider(VideoMediaStoreProvider.class, MediaStore.AUTHORITY).
// It answers only queries on the external video content URI, by listing the video files found
// under the external storage directory at the time of the query.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoMediaStoreProvider extends ContentProvider {

	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv",
			"avi", "webm", "mov", "flv", "wmv", "m4v");

	// a path keeps its id for the lifetime of the process, as in the real media store
	private static final Map<String, Integer> ids = new HashMap<String, Integer>();
	private static int nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		ArrayList<File> files = new ArrayList<File>();
		findVideos(Environment.getExternalStorageDirectory(), files);
		// newest first, as the app asks for date added descending
		Collections.sort(files, new Comparator<File>() {

			@Override
			public int compare(File a, File b) {
				long dateA = a.lastModified() / 1000;
				long dateB = b.lastModified() / 1000;
				if (dateA != dateB) {
					return dateA > dateB ? -1 : 1;
				}
				return a.getPath().compareTo(b.getPath());
			}
		});

		MatrixCursor cursor = new MatrixCursor(projection);
		for (File file : files) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = columnValue(projection[i], file);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void findVideos(File directory, ArrayList<File> found) {
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				findVideos(child, found);
			} else if (VIDEO_EXTENSIONS.contains(extension(child))) {
				found.add(child);
			}
		}
	}

	private static String extension(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
	}

	private static Object columnValue(String column, File file) {
		if (MediaStore.Video.Media._ID.equals(column)) {
			return idOf(file.getAbsolutePath());
		} else if (MediaStore.Video.Media.DATA.equals(column)) {
			return file.getAbsolutePath();
		} else if (MediaStore.Video.Media.DATE_ADDED.equals(column)) {
			return file.lastModified() / 1000;
		} else if (MediaStore.Video.Media.MIME_TYPE.equals(column)) {
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file));
			return mimeType != null ? mimeType : "video/" + extension(file);
		} else if (MediaStore.Video.Media.TITLE.equals(column)) {
			String name = file.getName();
			return name.substring(0, name.lastIndexOf('.'));
		} else if (MediaStore.Video.Media.DURATION.equals(column)) {
			return durationOf(file);
		}
		return null;
	}

	private static synchronized int idOf(String path) {
		Integer id = ids.get(path);
		if (id == null) {
			id = nextId++;
			ids.put(path, id);
		}
		return id;
	}

	// duration in milliseconds, 0 when the file can't tell
	private static long durationOf(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			String duration = retriever.extractMetadata(
					MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration != null ? Long.parseLong(duration) : 0;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
