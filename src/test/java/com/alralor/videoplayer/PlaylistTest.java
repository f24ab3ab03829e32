/*
 * Robolectric tests of the Playlists tab and of one playlist's screen: adding, renaming and
 * deleting playlists, adding videos to a playlist, searching it, removing videos from it and
 * playing from it. openTab() starts the app and switches to the second tab, keeping main and the
 * tab's list fragment for the other helpers. Name dialogs are filled in and confirmed with
 * answer(). road() makes a playlist "Road", opens its screen from the intent the tab sends, and
 * adds videos picked by title through the add screen.
 */
package com.alralor.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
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
import com.appzkarizma.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Playlists tab: adding, renaming and deleting playlists, and a playlist's own videos. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	MainActivity main;
	PlaylistDataFragment tab;

	/**
	 * Tab index 1 is Playlists; its list fragment is taken from that tab's child container.
	 */
	void openTab() throws Exception {
		AppRun.makeVideos();
		main = AppRun.start();
		main.mFragmentTabHost.setCurrentTab(1);
		AppRun.idle();
		tab = (PlaylistDataFragment) main.getSupportFragmentManager().findFragmentByTag("Playlists")
				.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
	}

	/**
	 * The latest dialog of any kind, cast to AlertDialog.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Types into the dialog's text field, confirms, then idles so the list refreshes.
	 */
	static void answer(String name) {
		((EditText) shadowOf(dialog()).getView()).setText(name);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	void addPlaylist(String name) {
		shadowOf(main).clickMenuItem(R.id.add_playlist);
		answer(name);
	}

	/**
	 * Builds each row from the adapter, so the list follows the adapter's current (possibly
	 * filtered) order.
	 */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	static List<String> titles(List<VideoModel> videos) {
		List<String> out = new ArrayList<String>();
		for (VideoModel v : videos) {
			out.add(v.getTitle());
		}
		return out;
	}

	/**
	 * Uses the list's child views, so row numbers count rows currently laid out on screen; each
	 * click toggles that row's checkbox.
	 */
	void tick(int... rows) {
		for (int row : rows) {
			tab.getListView().getChildAt(row).findViewById(R.id.checkbox).performClick();
		}
	}

	/** Taps an item of the contextual bar. */
	void contextual(int id) {
		tab.mContextualActionMode.getactionMode().getMenu().performIdentifierAction(id, 0);
		AppRun.idle();
	}

	static void tap(ListView list, int row) {
		// Clicks a laid-out child, so row counts from the first visible row.
		list.performItemClick(list.getChildAt(row), row, row);
		AppRun.idle();
	}

	static VideoListFragment videos(FragmentActivity activity) {
		// The video list sits directly in the activity's content view, not in a tab container.
		return (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static ListView list(FragmentActivity activity) {
		return videos(activity).getListView();
	}

	/** Opens a new playlist "Road" from the tab and adds the videos picked by title. */
	ActivityController<PlaylistSongs> road(String... picks) throws Exception {
		// The tab starts empty, so the new playlist is row 0; the intent carries it serialized
		// under "playlist", and its screen starts with no videos.
		openTab();
		addPlaylist("Road");
		tap(tab.getListView(), 0);
		Intent intent = AppRun.waitForStart(main);
		assertEquals(PlaylistSongs.class.getName(), intent.getComponent().getClassName());
		assertEquals("Road", ((PlaylistModel) intent.getSerializableExtra("playlist")).getPlaylistName());
		ActivityController<PlaylistSongs> songs = Robolectric.buildActivity(PlaylistSongs.class, intent).setup();
		assertEquals(0, list(songs.get()).getAdapter().getCount());
		addVideos(songs, picks);
		return songs;
	}

	/** The playlist's add menu, the videos picked by title, done, and back on the playlist screen. */
	static void addVideos(ActivityController<PlaylistSongs> songs, String... picks) {
		// The playlist screen is paused and stopped while the add screen is on top, then restarted
		// and resumed after done, so the list shown afterwards includes the additions.
		shadowOf(songs.get()).clickMenuItem(R.id.add);
		AddVideosToPlaylist add = AppRun.next(songs.get(), AddVideosToPlaylist.class);
		songs.pause().stop();
		ListView all = list(add);
		List<String> library = titles(all);
		assertEquals(3, library.size());
		for (String pick : picks) {
			// library.indexOf gives -1 for a title that isn't listed, so picks must be titles of
			// the three library videos.
			tap(all, library.indexOf(pick));
		}
		shadowOf(add).clickMenuItem(R.id.done);
		assertTrue(add.isFinishing());
		songs.restart().resume();
		AppRun.idle();
	}

	@Test
	public void addAndRenamePlaylist() throws Exception {
		openTab();
		addPlaylist("Road");
		// A name of only spaces adds nothing, and " Home " is stored trimmed, giving Road and
		// Home.
		addPlaylist("  ");
		addPlaylist(" Home ");
		assertEquals(Arrays.asList("Road", "Home"), titles(tab.getListView()));
		// Edit mode shows the checkboxes; after the rename the checkbox of row 1 is hidden again.
		shadowOf(main).clickMenuItem(R.id.edit);
		AppRun.idle();
		tick(1);
		contextual(R.id.rename);
		assertEquals("Home", ((EditText) shadowOf(dialog()).getView()).getText().toString());
		answer("Trip");
		assertEquals(Arrays.asList("Road", "Trip"), titles(tab.getListView()));
		assertEquals("Trip", new DataBaseController(main).getAllPlayList().get(1).getPlaylistName());
		assertEquals(View.GONE, tab.getListView().getChildAt(1).findViewById(R.id.checkbox).getVisibility());
	}

	@Test
	public void deleteSelectedPlaylists() throws Exception {
		openTab();
		addPlaylist("A");
		addPlaylist("B");
		addPlaylist("C");
		shadowOf(main).clickMenuItem(R.id.edit);
		AppRun.idle();
		// Delete with nothing selected only shows a toast.
		contextual(R.id.delete);
		assertEquals("Select an item", ShadowToast.getTextOfLatestToast());
		// This is still the name dialog from adding "C"; assertSame then shows rename opened no
		// dialog with none or two selected.
		AlertDialog confirm = dialog();
		contextual(R.id.rename);
		assertSame("rename needs exactly one", confirm, dialog());
		// Ticks A and C; cancelling the delete keeps all three, confirming leaves only B in the
		// list and in the database.
		tick(0, 2);
		assertEquals("2 selected", tab.mContextualActionMode.menuNumbersSelected.getTitle());
		contextual(R.id.rename);
		assertSame("rename needs exactly one", confirm, dialog());
		contextual(R.id.delete);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.asList("A", "B", "C"), titles(tab.getListView()));
		contextual(R.id.delete);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals(Arrays.asList("B"), titles(tab.getListView()));
		assertEquals(1, new DataBaseController(main).getAllPlayList().size());
	}

	@Test
	public void openAddVideosAndPlay() throws Exception {
		ActivityController<PlaylistSongs> songs = road("clip", "alpha");
		ListView list = list(songs.get());
		// Videos are listed in the order they were picked.
		assertEquals(Arrays.asList("clip", "alpha"), titles(list));
		// Picking clip again adds no duplicate; only beta is appended.
		addVideos(songs, "beta", "clip");
		assertEquals(Arrays.asList("clip", "alpha", "beta"), titles(list));
		tap(list, 1);
		Intent play = shadowOf(songs.get()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// Tapping row 1 hands the player the whole playlist with index 1.
		assertEquals(Arrays.asList("clip", "alpha", "beta"), titles(PlaylistUtils.getArrayListCurrentPlaylist()));
		assertEquals(1, PlaylistUtils.getIndexOfCurrentSong());
	}

	/**
	 * Depth-first over the view tree, returning the first SearchView found or null.
	 */
	static SearchView searchView(View view) {
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchInPlaylist() throws Exception {
		ActivityController<PlaylistSongs> songs = road("alpha", "beta", "clip");
		ListView list = list(songs.get());
		SearchView search = searchView(songs.get().getWindow().getDecorView());
		// "A" keeps alpha and beta but not clip, and "bE" keeps only beta, so matching ignores
		// case.
		search.setQuery("A", false);
		assertEquals(Arrays.asList("alpha", "beta"), titles(list));
		search.setQuery("bE", false);
		assertEquals(Arrays.asList("beta"), titles(list));
		// Tapping in a filtered list hands the player only the filtered videos, here beta at index
		// 0.
		tap(list, 0);
		assertEquals(Arrays.asList("beta"), titles(PlaylistUtils.getArrayListCurrentPlaylist()));
		assertEquals(0, PlaylistUtils.getIndexOfCurrentSong());
		search.setQuery("", false);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void removeVideosFromPlaylist() throws Exception {
		ActivityController<PlaylistSongs> songs = road("alpha", "beta", "clip");
		ListView list = list(songs.get());
		// The long press selects beta and starts the contextual mode; the tap then adds clip to
		// the selection.
		list.getChildAt(1).performLongClick();
		tap(list, 2);
		videos(songs.get()).mContextualActionMode.getactionMode().getMenu().performIdentifierAction(R.id.delete, 0);
		assertEquals("Remove the selected videos from the playlist?", shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Only the playlist loses the two videos: the library keeps all three rows and clip.3gp
		// stays on disk.
		assertEquals(Arrays.asList("alpha"), titles(list));
		assertEquals(3, new DataBaseController(main).getAllVideos(0, null).size());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Camera/clip.3gp").exists());
	}
}
