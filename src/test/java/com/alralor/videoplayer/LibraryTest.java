/*
 * Robolectric tests that drive the library and the main screen the way a user would, then check
 * the screens against the database behind them. Most tests call start(), which writes three small
 * video files under external storage, runs the splash into the main screen and idles the main
 * looper. shown() looks up whatever list currently sits in a tab's container, and text() and
 * click() work through that list's adapter. library() reads the database directly, so each UI
 * change can be checked against the stored rows. The fields root and main are filled per test and
 * shared by the helpers.
 */
package com.alralor.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alralor.videoplayer.models.PlaylistModel;
import com.alralor.videoplayer.models.VideoModel;
import com.alralor.videoplayer.utils.DataBaseController;
import com.alralor.videoplayer.utils.PlaylistUtils;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.alralor.videoplayer.utils.VideoDataUtils;
import com.appzkarizma.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mediastore.VideoMediaStoreProvider;

/** The library and the main screen: splash, folders, a folder's videos, search, select, delete, rename. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Set by start() or by the splash test; library() resolves folder names against it, so it must
	 * be set before library() is called with a folder.
	 */
	File root;
	MainActivity main;

	/**
	 * The files must exist before the app starts so the splash finds them; the last idle lets work
	 * posted during startup finish before the test looks at any list.
	 */
	MainActivity start() throws Exception {
		root = AppRun.makeVideos();
		main = AppRun.start();
		AppRun.idle();
		return main;
	}

	/**
	 * Looks up the tab by tag, then the fragment in that tab's container. Opening a folder swaps
	 * that container's fragment, so callers look it up again after navigating instead of keeping
	 * the old reference.
	 */
	ListFragment shown(String tab) {
		return (ListFragment) main.getSupportFragmentManager().findFragmentByTag(tab)
				.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so it works for any position the
	 * adapter holds, not only rows on screen.
	 */
	static String text(ListFragment list, int position, int id) {
		View row = list.getListAdapter().getView(position, null, list.getListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void click(ListFragment list, int position) {
		ListView view = list.getListView();
		// The position is passed as both the position and the row id.
		view.performItemClick(list.getListAdapter().getView(position, null, view), position, position);
		AppRun.idle();
	}

	/**
	 * The first tab's label; the tests show it reads "Videos" on the folder list and the folder
	 * name, for example "Movies", inside a folder.
	 */
	String tabTitle() {
		return ((TextView) main.mFragmentTabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title)).getText().toString();
	}

	/**
	 * Playlist id 0 with a null folder returns the whole library, three rows after makeVideos(); a
	 * folder name is turned into its absolute path under root.
	 */
	ArrayList<VideoModel> library(String folder) {
		return new DataBaseController(RuntimeEnvironment.getApplication())
				.getAllVideos(0, folder == null ? null : new File(root, folder).getPath());
	}

	/**
	 * Polls up to 200 rounds, each about two looper idles and a 20 ms sleep, so roughly four
	 * seconds; the final assert evaluates the condition once more, so a timeout fails the test.
	 */
	static void until(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			AppRun.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Folders are listed Camera then Movies, so position 1 opens Movies; the same container then
	 * holds the folder's video list.
	 */
	VideoListFragment openMovies() {
		click(shown("Videos"), 1);
		return (VideoListFragment) shown("Videos");
	}

	@Test
	public void splashBuildsLibraryThenOpensMainScreen() throws Exception {
		// Unlike start(), this test registers the provider itself and runs the splash by hand, so
		// it can check the splash and the library before the main screen exists.
		Robolectric.setupContentProvider(VideoMediaStoreProvider.class, MediaStore.AUTHORITY);
		// a media store with no video yet
		VideoDataUtils.updateTags(RuntimeEnvironment.getApplication(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		root = AppRun.makeVideos();
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		Intent intent = AppRun.waitForStart(splash);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// After starting the main screen the splash finishes itself and records that the library
		// is built.
		assertTrue(splash.isFinishing());
		assertTrue(new SharedPrefrence(splash).isLibrarayBuild());
		// One row per file written: two in Movies and one in Camera. The title drops the
		// extension, and the path is the file's absolute path.
		assertEquals(3, library(null).size());
		ArrayList<VideoModel> camera = library("Camera");
		assertEquals(1, camera.size());
		assertEquals("clip", camera.get(0).getTitle());
		assertEquals(new File(root, "Camera/clip.3gp").getPath(), camera.get(0).getPath());
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The main screen is built from the intent the splash sent, not from start(), and shows
		// the two folders.
		assertEquals(2, shown("Videos").getListAdapter().getCount());
	}

	@Test
	public void mainScreenHasTabsAdAndStartsScan() throws Exception {
		start();
		assertEquals(2, main.mFragmentTabHost.getTabWidget().getChildCount());
		assertEquals("Videos", tabTitle());
		assertEquals("Playlists", ((TextView) main.mFragmentTabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title)).getText().toString());
		assertTrue(shown("Videos") instanceof FolderFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		// The same text ToastAdListener shows from onAdLoaded.
		assertTrue(ShadowToast.showedToast("Ad loaded"));
		// Shows that a scan of the external storage root was requested.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths()
				.contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
	}

	@Test
	public void foldersShowCountsAndRefreshRescans() throws Exception {
		start();
		ListFragment folders = shown("Videos");
		assertEquals(2, folders.getListAdapter().getCount());
		assertEquals("Camera", text(folders, 0, R.id.title));
		assertEquals("1 Video", text(folders, 0, R.id.description));
		assertEquals("Movies", text(folders, 1, R.id.title));
		assertEquals("2 Videos", text(folders, 1, R.id.description));
		// The new file is not listed until the refresh rescans; until() waits because the count
		// may change only after several idle rounds.
		AppRun.write(new File(root, "Camera/new.mp4"));
		shadowOf(main).clickMenuItem(R.id.refresh);
		// Camera is row 0; its label moving from "1 Video" to "2 Videos" also covers the singular
		// and plural wording.
		until(() -> "2 Videos".equals(text(folders, 0, R.id.description)));
		assertEquals(2, folders.getListAdapter().getCount());
		assertEquals("2 Videos", text(folders, 1, R.id.description));
		// Three original files plus the new one.
		assertEquals(4, library(null).size());
	}

	@Test
	public void openFolderAndBack() throws Exception {
		start();
		// A first back press on the folder list shows a review dialog instead of finishing.
		main.onBackPressed();
		AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please leave a review", shadowOf(review).getTitle().toString());
		assertTrue(review.isShowing());
		assertFalse(main.isFinishing());
		review.dismiss();

		ListFragment list = openMovies();
		assertEquals("Movies", tabTitle());
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("alpha", text(list, 0, R.id.title));
		assertEquals("beta", text(list, 1, R.id.title));
		// Back inside a folder returns to the folder list and restores the tab label.
		main.onBackPressed();
		AppRun.idle();
		assertTrue(shown("Videos") instanceof FolderFragment);
		assertEquals("Videos", tabTitle());
		assertFalse(main.isFinishing());
		// With the review dialog already shown once, a back press on the folder list now finishes
		// the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * Depth-first over the view tree, the root included; returns the first match in child order,
	 * or null.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchAndRefreshVideoList() throws Exception {
		start();
		ListFragment list = openMovies();
		// The search view sits in the action bar, so it is searched for from the window's decor
		// view rather than from the fragment.
		SearchView search = find(main.getWindow().getDecorView(), SearchView.class);
		assertNotNull(search);
		// No idle follows, so filtering takes effect right away; "Bet" matching "beta" shows the
		// filter ignores case.
		search.setQuery("Bet", false);
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("beta", text(list, 0, R.id.title));
		search.setQuery("", false);
		assertEquals(2, list.getListAdapter().getCount());

		AppRun.write(new File(root, "Movies/delta.mp4"));
		shadowOf(main).clickMenuItem(R.id.refresh);
		// The new file appears at index 2, after alpha and beta.
		until(() -> list.getListAdapter().getCount() == 3);
		assertEquals("delta", text(list, 2, R.id.title));
		assertEquals(3, library("Movies").size());
	}

	/**
	 * Calls the listener directly instead of sending a touch, and does not idle, so selection
	 * changes can be read on the very next line.
	 */
	static void longPress(ListFragment list, int position) {
		ListView view = list.getListView();
		view.getOnItemLongClickListener().onItemLongClick(view,
				list.getListAdapter().getView(position, null, view), position, position);
	}

	/**
	 * The selected count is shown as the title of a menu item in the action mode.
	 */
	static String selected(ActionMode mode) {
		return mode.getMenu().findItem(R.id.textVideoSelected).getTitle().toString();
	}

	/**
	 * Idles after the click so file work and list refreshes started by the dialog finish before
	 * any asserts.
	 */
	static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppRun.idle();
	}

	@Test
	public void selectDeleteAndRename() throws Exception {
		start();
		// Builds a playlist "Fav" directly in the database and adds both Movies videos to it, so
		// deletes and renames can also be checked against playlist rows.
		DataBaseController db = new DataBaseController(main);
		PlaylistModel playlist = new PlaylistModel();
		playlist.setPlaylistName("Fav");
		db.addPlayList(playlist);
		int id = db.getAllPlayList().get(0).getPlaylistId();
		db.addVideos(library("Movies"), id);

		VideoListFragment list = openMovies();
		// The first long press starts the action mode with one row selected; rename is enabled
		// only while exactly one row is selected.
		longPress(list, 0);
		ActionMode mode = list.mContextualActionMode.getactionMode();
		assertEquals("1 selected", selected(mode));
		assertTrue(mode.getMenu().findItem(R.id.rename).isEnabled());
		longPress(list, 1);
		assertEquals("2 selected", selected(mode));
		assertFalse(mode.getMenu().findItem(R.id.rename).isEnabled());
		// Long-pressing a selected row deselects it; the mode stays open at "0 selected".
		longPress(list, 1);
		longPress(list, 0);
		assertEquals("0 selected", selected(mode));
		// Delete with nothing selected only shows a toast and opens no dialog.
		mode.getMenu().performIdentifierAction(R.id.delete, 0);
		AppRun.idle();
		assertEquals("Select an item", ShadowToast.getTextOfLatestToast());

		longPress(list, 0);
		mode.getMenu().performIdentifierAction(R.id.delete, 0);
		AppRun.idle();
		// Cancel keeps the file, and the selection is kept, so delete can be pressed again without
		// reselecting.
		button(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(root, "Movies/alpha.mp4").exists());
		mode.getMenu().performIdentifierAction(R.id.delete, 0);
		AppRun.idle();
		// Confirming removes the file, the list row, the library row and the playlist row: the
		// playlist goes from two videos to one.
		button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(root, "Movies/alpha.mp4").exists());
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("beta", library("Movies").get(0).getTitle());
		assertEquals(1, library("Movies").size());
		assertEquals(1, db.getAllVideos(id, null).size());

		// Selects the one remaining row, beta.
		longPress(list, 0);
		list.mContextualActionMode.getactionMode().getMenu().performIdentifierAction(R.id.rename, 0);
		AppRun.idle();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		// The rename dialog's view is the text field, filled in with the title without extension.
		EditText name = (EditText) shadowOf(rename).getView();
		assertEquals("beta", name.getText().toString());
		name.setText("gamma");
		button(DialogInterface.BUTTON_POSITIVE);
		// The extension is kept, so "gamma" becomes gamma.mp4 in the same folder.
		File renamed = new File(root, "Movies/gamma.mp4");
		assertTrue(renamed.exists());
		assertFalse(new File(root, "Movies/beta.mp4").exists());
		assertEquals("gamma", text(list, 0, R.id.title));
		assertEquals(renamed.getPath(), library("Movies").get(0).getPath());
		// The playlist row follows the rename as well.
		assertEquals("gamma", db.getAllVideos(id, null).get(0).getTitle());
		main.onBackPressed();
		AppRun.idle();
		// Back on the folder list, Movies (row 1) now counts one video.
		assertEquals("1 Video", text(shown("Videos"), 1, R.id.description));
	}

	/**
	 * Assumes no row is selected yet, because a long press toggles the row and a selected row
	 * would be deselected instead.
	 */
	static void renameFirst(VideoListFragment list, String name) {
		longPress(list, 0);
		list.mContextualActionMode.getactionMode().getMenu().performIdentifierAction(R.id.rename, 0);
		AppRun.idle();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		button(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void renameOntoAnotherVideoReplacesItsRow() throws Exception {
		start();
		VideoListFragment list = openMovies();
		// Renaming alpha onto beta's name leaves one file, one list row and one library row, all
		// at beta's path.
		renameFirst(list, "beta");
		assertFalse(new File(root, "Movies/alpha.mp4").exists());
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals(new File(root, "Movies/beta.mp4").getPath(), library("Movies").get(0).getPath());
		assertEquals(1, library("Movies").size());

		// a name with a slash names a folder that isn't there, so the file keeps its name
		renameFirst(list, "AC/DC");
		// The file, title and stored path all stay unchanged.
		assertTrue(new File(root, "Movies/beta.mp4").exists());
		assertEquals("beta", text(list, 0, R.id.title));
		assertEquals(new File(root, "Movies/beta.mp4").getPath(), library("Movies").get(0).getPath());
	}

	@Test
	public void tapHandsListToPlayer() throws Exception {
		start();
		VideoListFragment list = openMovies();
		// Tapping row 1 passes the whole folder list of two videos, with index 1, and starts the
		// player.
		click(list, 1);
		assertEquals(2, PlaylistUtils.getArrayListCurrentPlaylist().size());
		assertEquals("beta", PlaylistUtils.getArrayListCurrentPlaylist().get(1).getTitle());
		assertEquals(1, PlaylistUtils.getIndexOfCurrentSong());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
	}
}
