/*
 * Lists video folders read from a local database, and fills that database from the device's videos
 * the first time or on a manual refresh. Objects are built and data reloaded in both onCreate and
 * onResume, then refreshList creates or updates the adapter. A folder click pushes a
 * VideoListFragment for that folder into the parent container and tells the host activity, if it
 * listens. The refresh menu item runs the rebuild on a background thread, and notifyList hands the
 * adapter update back to the UI thread.
 */
package com.alralor.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.adapter.FolderAdapter;
import com.alralor.videoplayer.interfaces.OnFolderClicked;
import com.alralor.videoplayer.models.FolderModel;
import com.alralor.videoplayer.utils.DataBaseController;
import com.alralor.videoplayer.utils.SharedPrefrence;
import com.alralor.videoplayer.utils.VideoDataUtils;

import java.util.ArrayList;

public class FolderFragment extends BaseListFragment {

	ActionBarActivity mContext = null;
	SharedPrefrence mSharedPrefrence;
	OnFolderClicked mOnFolderClicked;
	VideoDataUtils mVideoDataUtils;
	DataBaseController mDataBaseController = null;
	FolderAdapter folderAdapter = null;
	private ArrayList<FolderModel> mFolderList = new ArrayList<FolderModel>();
	/**
	 * Mirrors the stored library-built flag; while false, initData imports device videos before
	 * reading folders.
	 */
	boolean isLibrarayBuilded = false;
	/**
	 * Guards refreshLibraray so a second refresh tap is ignored until the running one reaches
	 * notifyList.
	 */
	boolean isLibraryRefreshing = false;

	/**
	 * Import runs only when the library is not marked built, and then sets the persisted flag; the
	 * folder list is reread from the database on every call.
	 */
	private void initData() {
		if (!isLibrarayBuilded) {
			mDataBaseController.addVideos(mVideoDataUtils.getDeviceData(), 0);
			mSharedPrefrence.setLibraryBuild(true);
		}

		mFolderList = mDataBaseController.getFolderList();
	}

	private void initObjects() {
		mContext = (ActionBarActivity) getActivity();
		mVideoDataUtils = new VideoDataUtils(mContext);
		mDataBaseController = new DataBaseController(mContext);
		mSharedPrefrence = new SharedPrefrence(mContext);
		isLibrarayBuilded = mSharedPrefrence.isLibrarayBuild();

	}
	
	
	@Override
	public void fragmentSelected() {
		super.fragmentSelected();
		setHasOptionsMenu(true);
		setMenuVisibility(true);
	}
	@Override
	public void fragmentDeslected() {
		super.fragmentDeslected();
		setHasOptionsMenu(false);
		setMenuVisibility(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		initObjects();
		initData();
		refreshList();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mOnFolderClicked = (OnFolderClicked) activity;

		} catch (Exception e) {
			// the host activity need not listen for folder clicks
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void refreshList() {

		// The first call creates and attaches the adapter; later calls reuse it with the new list.
		// A null list leaves the adapter untouched.
		if (folderAdapter == null && mFolderList != null) {
			folderAdapter = new FolderAdapter(mContext, mFolderList);
			this.setListAdapter(folderAdapter);

		} else if (mFolderList != null) {
			folderAdapter.setFolderList(mFolderList);
			folderAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The folder name travels under the PARENT_DRCT key; the parent fragment must be a
		// VideoContainerFragment or the cast below fails.
		VideoListFragment listFragment = new VideoListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("PARENT_DRCT", mFolderList
				.get(position).getName());
		listFragment.setArguments(bundle);
		((VideoContainerFragment) getParentFragment()).replaceFragment(
				listFragment, true);

		if (mOnFolderClicked != null)
			mOnFolderClicked.onFolderClicked(mFolderList.get(position)
					.getName());

	}

	private void refreshLibraray() {
		if (!isLibraryRefreshing) {
			isLibraryRefreshing = true;
			// Clearing the flag forces initData to re-import device videos, here off the UI
			// thread.
			new Thread() {

				@Override
				public void run() {
					isLibrarayBuilded = false;
					initData();
					notifyList();
				}

			}.start();
		}

	}

	private void notifyList() {
		// The guard is released before the UI work is posted, so a new refresh can start right
		// away.
		isLibraryRefreshing = false;
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.setSupportProgressBarIndeterminateVisibility(false);
				refreshList();

			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.folder_fragment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.refresh:
			mContext.setSupportProgressBarIndeterminateVisibility(true);
			refreshLibraray();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
		initObjects();
		initData();
		refreshList();
		
	}

}
