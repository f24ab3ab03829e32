/*
 * Shows videos stored in a local database in one of three modes chosen by the fragment arguments:
 * picking videos to add to a playlist, a playlist's contents, or the library for one folder.
 * Arguments are read in onCreate, again in initData and in onCreateOptionsMenu, and onResume
 * reloads the list and creates or refreshes the adapter. A tap either queues the list for
 * VideoPlayerActivity or toggles a selection. A long press starts a ContextualActionMode whose
 * callbacks delete or rename the selected videos. Search filters the separate full copy mAllVideos
 * into the displayed mVideoList, and selections are positions in that displayed list, shared with
 * the adapter.
 */
package com.alralor.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.adapter.VideoAdapter;
import com.alralor.videoplayer.interfaces.ActionModeInterface;
import com.alralor.videoplayer.interfaces.AlertInterface;
import com.alralor.videoplayer.interfaces.OnFolderClicked;
import com.alralor.videoplayer.interfaces.OnVideosAddedToPlaylist;
import com.alralor.videoplayer.interfaces.VideoAdpaterInterface;
import com.alralor.videoplayer.models.PlaylistModel;
import com.alralor.videoplayer.models.VideoModel;
import com.alralor.videoplayer.utils.AlertManager;
import com.alralor.videoplayer.utils.AlertUserChoiceInterface;
import com.alralor.videoplayer.utils.DataBaseController;
import com.alralor.videoplayer.utils.PlaylistUtils;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.alralor.videoplayer.utils.VideoDataUtils;

import java.util.ArrayList;

/**
 * Receives action-mode callbacks from ContextualActionMode, selection callbacks from VideoAdapter,
 * and long presses from the list view.
 */
public class VideoListFragment extends BaseListFragment implements ActionModeInterface, VideoAdpaterInterface,
		AdapterView.OnItemLongClickListener {

	ActionBarActivity mContext;
	VideoDataUtils mVideoDataUtils = null;
	AQuery mAQuery = null;
	/**
	 * List currently on screen; a search replaces it with a filtered list, so selected positions
	 * and the playback queue refer to the filtered rows.
	 */
	ArrayList<VideoModel> mVideoList = null;
	/**
	 * Unfiltered shallow copy that every search filters from, so widening or clearing a query
	 * brings rows back.
	 */
	ArrayList<VideoModel> mAllVideos = new ArrayList<VideoModel>();
	VideoAdapter mVideoAdapter = null;
	ContextualActionMode mContextualActionMode = null;
	DataBaseController dataBaseController = null;
	/**
	 * True when opened to pick videos or once a long press has started the action mode; taps then
	 * toggle selection instead of playing.
	 */
	boolean isSelectMode = false;
	/**
	 * Positions into mVideoList, stored as boxed Integers.
	 */
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();
	PlaylistModel model;
	SharedPrefrence mSharedPrefrence = null;
	String parentDirectory = null;
	/**
	 * Stays null unless the host activity implements the interface.
	 */
	OnVideosAddedToPlaylist videosAdded;
	OnFolderClicked mOnFolderClicked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Host must be an ActionBarActivity, because the support action mode and progress spinner
		// are started through it.
		mContext = (ActionBarActivity) getActivity();

		Bundle bundle = getArguments();
		if (bundle != null) {
			isSelectMode = bundle.getBoolean("isSelectMode", false);
			parentDirectory = bundle.getString("PARENT_DRCT");
		}
		// Helpers must exist before initData, which returns early without mVideoDataUtils.
		initObjects();
		initData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface throws ClassCastException here; it is
		// swallowed and videosAdded stays null.
		try {
			videosAdded = (OnVideosAddedToPlaylist) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view exists only after the view is created, so choice mode and the long-press
		// listener are set here.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		getListView().setOnItemLongClickListener(this);
	}

	private void initObjects() {
		mAQuery = new AQuery(mContext);
		dataBaseController = new DataBaseController(mContext);
		mVideoDataUtils = new VideoDataUtils(mContext);
		mSharedPrefrence = new SharedPrefrence(mContext);
	}

	private void initData() {
		if (mVideoDataUtils != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				isSelectMode = getArguments().getBoolean("isSelectMode", false);
				model = (PlaylistModel) getArguments().getSerializable(
						"playlist");
				parentDirectory = bundle.getString("PARENT_DRCT");
			}
			boolean buildLibrary = mSharedPrefrence.isLibrarayBuild();
			// Pick mode loads every video under id 0 with no folder filter, a playlist loads its
			// own id, and otherwise id 0 limited to parentDirectory.
			if (isSelectMode) {
				mVideoList = dataBaseController.getAllVideos(0, null);
			} else if (model != null) {
				mVideoList = dataBaseController.getAllVideos(
						model.getPlaylistId(), null);
			} else {
				// Both branches run the same query; the first also records that the library has
				// been built.
				if (!buildLibrary) {
					mVideoList = dataBaseController.getAllVideos(0,
							parentDirectory);
					mSharedPrefrence.setLibraryBuild(true);
				} else {
					mVideoList = dataBaseController.getAllVideos(0,
							parentDirectory);
				}
			}
			if (mVideoList != null) {
				mAllVideos = (ArrayList<VideoModel>) mVideoList.clone();
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		if (!isSelectMode) {
			// The whole displayed list becomes the playback queue and the tapped position is its
			// start index.
			PlaylistUtils.setArrayListCurrentPlaylist(mVideoList);
			PlaylistUtils.setIndexOfCurrentSong(position);
			Intent intent = new Intent(mContext, VideoPlayerActivity.class);
			startActivity(intent);
		} else {

			selectDeselectItems(position);

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!isSelectMode) {
			isSelectMode = true;
			// The action mode is created only on the first long press; later presses only toggle.
			mContextualActionMode = new ContextualActionMode(this, mContext);
			mContext.startSupportActionMode(mContextualActionMode);
			selectDeselectItems(position);
		} else {
			selectDeselectItems(position);
		}
		// Returning true consumes the long press so no click is also delivered.
		return true;
	}

	private void selectDeselectItems(int position) {

		// Example: with [2, 5], toggling 5 calls remove((Integer) 5), which removes the value 5
		// and leaves [2]; remove(int) would remove by index instead.
		if (selectedItems.contains(position)) {
			selectedItems.remove((Integer) position);
		} else {
			selectedItems.add(position);
		}

		// mVideoAdapter is created in onResume, so selection relies on the fragment having
		// resumed.
		mVideoAdapter.setSelectedItems(selectedItems);
		mVideoAdapter.notifyDataSetChanged();

		// In pick mode opened from arguments no action mode exists, so only the adapter is
		// updated.
		if (mContextualActionMode != null) {
			mContextualActionMode.itemsSelected(selectedItems.size());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		getListView().setDivider(
				new ColorDrawable(mContext.getResources().getColor(
						R.color.list_divider_color)));
		getListView().setDividerHeight(1);
		// Each return to the foreground reloads from the database, picking up videos stored
		// meanwhile by other screens.
		initObjects();
		initData();
		// The adapter is created once; later resumes only swap its list.
		if (mVideoAdapter == null) {
			mVideoAdapter = new VideoAdapter(mContext, mVideoList, this);
			setListAdapter(mVideoAdapter);
		} else {
			mVideoAdapter.setVideoList(mVideoList);
			mVideoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends any open contextual bar when the view goes away.
		if (mContextualActionMode != null) {
			mContextualActionMode.finish();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (getArguments() != null) {
			isSelectMode = getArguments().getBoolean("isSelectMode", false);
		}
		if (getArguments() != null) {
			model = (PlaylistModel) getArguments().getSerializable("playlist");
		}

		// Pick mode gets the done menu, a playlist gets its own menu with search, and the library
		// gets the main menu with search.
		if (isSelectMode) {
			inflater.inflate(R.menu.menu_select_video, menu);
		} else if (model != null) {
			inflater.inflate(R.menu.menu_item_playlist, menu);
			MenuItem item = menu.findItem(R.id.action_search);
			setCustomSerachView(item);
		} else {
			inflater.inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.action_search);
			setCustomSerachView(item);
		}
	}

	// Restyles the search view's inner icon and text field, then attaches the filter listener
	private void setCustomSerachView(MenuItem item) {
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

		// Reaches the icon and text field by fixed child indexes of the support SearchView layout:
		// child 0, then its children 1 and 2, then 1, then 0; a different layout would fail these
		// casts.
		LinearLayout view = (LinearLayout) searchView.getChildAt(0);
		ImageView imageView = (ImageView) view.getChildAt(1);
		imageView.setImageResource(R.drawable.search);
		LinearLayout containerLinearLayout = (LinearLayout) view.getChildAt(2);
		LinearLayout container1 = (LinearLayout) containerLinearLayout
				.getChildAt(1);
		SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) container1
				.getChildAt(0);
		searchAutoComplete.setTextColor(Color.WHITE);
		searchView.setOnQueryTextListener(queryTextListener);

	}

	final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextChange(String newText) {
			// Queries typed before data and adapter exist are ignored.
			if (mVideoList == null || mVideoAdapter == null) {
				return true;
			}
			// Example: "cat" keeps "My CAT Clip"; an empty query matches every title and restores
			// the full list.
			mVideoList = filterList(newText);
			mVideoAdapter.setVideoList(mVideoList);
			mVideoAdapter.notifyDataSetChanged();

			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return true;
		}
	};

	@SuppressLint("DefaultLocale")
	private ArrayList<VideoModel> filterList(CharSequence s) {
		ArrayList<VideoModel> array = new ArrayList<VideoModel>();
		for (int i = 0; i < mAllVideos.size(); i++) {

			// Matching is case-insensitive by upper-casing both sides in the default locale.
			if (mAllVideos.get(i).getTitle().toUpperCase()
					.contains(s.toString().toUpperCase())) {
				array.add(mAllVideos.get(i));
			}
		}
		return array;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.refresh:
			// The spinner is shown here and hidden in notifyList when the rescan finishes.
			mContext.setSupportProgressBarIndeterminateVisibility(true);
			refreshLibraray();
			break;
		case R.id.add:
			// Opens the picker for the current playlist, which is passed along as "playlist".
			Intent intent = new Intent(mContext, AddVideosToPlaylist.class);
			intent.putExtra("playlist", model);
			startActivity(intent);
			break;
		case R.id.done:
			addSongsToPlaylist();
			break;
		// Starts the contextual bar and the adapter's edit mode without a long press.
		case R.id.edit:
			mContextualActionMode = new ContextualActionMode(this, mContext);
			mContext.startSupportActionMode(mContextualActionMode);
			setEditMode(true);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void refreshLibraray() {
		// The rescan runs off the UI thread. It scans the device, stores the videos under id 0,
		// then reloads the open folder's list. The list redraw and hiding of the spinner are
		// posted back through notifyList.
		new Thread() {
			public void run() {
				// Id 0 is the library id that initData reads in its non-playlist branches.
				mVideoList = mVideoDataUtils.getDeviceData();
				dataBaseController.addVideos(mVideoList, 0);
				mVideoList = dataBaseController.getAllVideos(0, parentDirectory);
				mAllVideos = (ArrayList<VideoModel>) mVideoList.clone();
				mVideoAdapter.setEditMode(false);
				notifyList();

			};
		}.start();
	}

	private void notifyList() {
		// Adapter changes and the spinner must be updated on the UI thread, so the background
		// rescan posts them here.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.setSupportProgressBarIndeterminateVisibility(false);
				mVideoAdapter.setVideoList(mVideoList);
				mVideoAdapter.notifyDataSetChanged();
			}
		});
	}

	private void addSongsToPlaylist() {
		// Needs a playlist; example: selection [0, 3] adds rows 0 and 3 of the displayed list to
		// model's playlist id.
		if (selectedItems != null && mVideoList != null && model != null) {
			ArrayList<VideoModel> selectedVideos = new ArrayList<VideoModel>();
			for (int indexValues : selectedItems) {
				selectedVideos.add(mVideoList.get(indexValues));
			}
			dataBaseController.addVideos(selectedVideos, model.getPlaylistId());
			if (videosAdded != null) {
				// Tells the host activity that the playlist changed.
				videosAdded.videoAddedInPlaylist();
			}
		}

	}

	@Override
	public void oncreateActionMode() {
	}

	@Override
	public void ondestroyActionMode() {
		// Clears the adapter's highlighted rows and leaves edit and select modes when the bar
		// closes.
		mVideoAdapter.setSelectedItems(null);
		setEditMode(false);
		isSelectMode = false;
	}

	@Override
	public void onItemSelected(int id) {
		switch (id) {
		case R.id.delete:
			// Delete needs at least one selection and rename exactly one; any other count does
			// nothing.
			if (selectedItems.size() == 0) {
				Toast.makeText(mContext, "Select an item", Toast.LENGTH_SHORT)
						.show();
			} else {
				deleteFiles();
			}
			break;
		case R.id.rename:
			if (selectedItems.size() == 1) {
				showRenameAlert();
			}

			break;
		}

	}

	private void deleteFiles() {
		String title = mContext.getString(R.string.delete_confirmation);
		String message = mContext.getString(R.string.delete_confirmation_message);
		String positive = mContext.getString(R.string.delete_confirmation_positive);
		String negative = mContext.getString(R.string.delete_confirmation_negative);
		// Inside a playlist, delete removes entries from the playlist only; otherwise it deletes
		// the files and their database rows, and the message says which.
		if (model != null) {
			message = mContext
					.getString(R.string.delete_confirmation_message_frm_playlist);
		}
		AlertManager.alertForUserChoiceMode(mContext, title, message,
				positive, negative, null, new AlertUserChoiceInterface() {

					@Override
					public void positiveButtonClicked() {
						ArrayList<VideoModel> deleteList = new ArrayList<VideoModel>();
						for (int poisiton : selectedItems) {
							deleteList.add(mVideoList.get(poisiton));
						}
						if (model != null) {
							dataBaseController.deleteVideoFromPlaylist(
									deleteList, model);
						} else {
							mVideoDataUtils.deleteFiles(deleteList);
							dataBaseController.deleteVideo(deleteList);
						}
						refreshList();
					}

					@Override
					public void neutralButtonClicked() {
					}

					@Override
					public void negativeButtonClicked() {
					}
				});

	}
	
	private void showRenameAlert() {
		// The dialog is prefilled with the title of the single selected video.
		AlertManager.showRenameDialog(mContext,
				mVideoList.get(selectedItems.get(0)).getTitle(), null,
				null, new AlertInterface() {
					
					@Override
					public void nameEntered(String name) {
						// An empty or null name is ignored, and the single selection is checked
						// again after the dialog returns.
						if (name != null && name.length()!= 0) {
							if (selectedItems.size() == 1) {
								mVideoDataUtils.renameFile(
										mVideoList.get(selectedItems
												.get(0)),
										name,
										mContext.getApplicationContext()
										,new OnVideosAddedToPlaylist() {
									
									@Override
									public void videoAddedInPlaylist() {
										
									}
									
									// The renamed model is written to the database before the list
									// is reloaded.
									@Override
									public void onVideoUpdated(VideoModel model) {
										dataBaseController.updateVideo(model);
										refreshList();
									}
								});
								
							}
						}
					}
				});
	}

	@Override
	public void onItemSelectedDeselected(ArrayList<Integer> listOfItemSelected) {
		// The adapter passes its full selection list, which replaces this one, so both hold the
		// same list.
		selectedItems = listOfItemSelected;
		if (mContextualActionMode != null) {
			mContextualActionMode.itemsSelected(selectedItems.size());
		}
	}

	private void refreshList() {
		// Reached only from delete or rename, which come from an open ContextualActionMode, so
		// mContextualActionMode is set.
		ActionMode actionMode = mContextualActionMode.getactionMode();
		if (actionMode != null) {
			actionMode.finish();
		}
		// Reloads from the database, then redraws without edit mode.
		initData();
		setEditMode(false);
	}

	private void setEditMode(boolean isEdiMode) {
		mVideoAdapter.setVideoList(mVideoList);
		mVideoAdapter.setEditMode(isEdiMode);
		mVideoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		// Leaving the menu resets select mode and closes any open contextual bar.
		isSelectMode = false;
		if (mContextualActionMode != null) {
			mContextualActionMode.finish();
		}
	}
}
