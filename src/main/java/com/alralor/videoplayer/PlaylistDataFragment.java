/*
 * Shows the stored playlists and lets the user open, add, rename or delete them. initObjects, run
 * from onCreateView, loads playlists from the database and attaches a PlaylistAdaptor that reports
 * checked rows back through onItemSelectedDeselected. The edit menu item starts a
 * ContextualActionMode with this fragment as its listener and puts the adapter in edit mode.
 * Rename and delete act on the positions in selectedItems, and each change reloads the list
 * through notifyList and ends the action mode.
 */
package com.alralor.videoplayer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.adapter.PlaylistAdaptor;
import com.alralor.videoplayer.interfaces.ActionModeInterface;
import com.alralor.videoplayer.interfaces.AlertInterface;
import com.alralor.videoplayer.interfaces.VideoAdpaterInterface;
import com.alralor.videoplayer.models.PlaylistModel;
import com.alralor.videoplayer.utils.AlertManager;
import com.alralor.videoplayer.utils.AlertUserChoiceInterface;
import com.alralor.videoplayer.utils.DataBaseController;

import java.util.ArrayList;

public class PlaylistDataFragment extends BaseListFragment implements
		ActionModeInterface, VideoAdpaterInterface {

	DataBaseController dataBaseController = null;
	ActionBarActivity mContext = null;
	PlaylistAdaptor mAdaptor = null;
	ContextualActionMode mContextualActionMode = null;
	/**
	 * Positions into mPlaylists, as last reported by the adapter; reset when an action mode is
	 * created.
	 */
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();
	ArrayList<PlaylistModel> mPlaylists = new ArrayList<PlaylistModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	/**
	 * Unlike the base class, these hooks only toggle the options menu and log nothing.
	 */
	public void fragmentSelected() {
		setHasOptionsMenu(true);
	}

	public void fragmentDeslected() {
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initObjects();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(mContext, PlaylistSongs.class);
		// The whole model is passed as an extra, so PlaylistModel must be Parcelable or
		// Serializable.
		intent.putExtra("playlist", mPlaylists.get(position));
		startActivity(intent);
		
	}

	private void initObjects() {
		mContext = (ActionBarActivity) getActivity();
		dataBaseController = new DataBaseController(mContext);
		mPlaylists = dataBaseController.getAllPlayList();
		mAdaptor = new PlaylistAdaptor(mContext, mPlaylists, this);
		setListAdapter(mAdaptor);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.playlistmenu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.edit:
			mContextualActionMode = new ContextualActionMode(this, mContext);
			mContext.startSupportActionMode(mContextualActionMode);
			setEditMode(true);
			break;
		case R.id.add_playlist:
			showAddPlaylist(new PlaylistModel());

			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both entering and leaving edit mode clear the adapter's selection and reload playlists from
	 * the database.
	 */
	private void setEditMode(boolean isEdiMode) {
		mAdaptor.setEditMode(isEdiMode);
		mAdaptor.setSelectedItems(null);
		notifyList();

	}

	/**
	 * Serves both add and rename: it takes a fresh PlaylistModel for add, or the selected one for
	 * rename, whose current name prefills the dialog and whose id is passed to addPlayList with
	 * the entered name.
	 */
	private void showAddPlaylist(final PlaylistModel playListmodel) {
		AlertManager.showRenameDialog(mContext, playListmodel.getPlaylistName(),
				"Add Playlist", null, new AlertInterface() {

					@Override
					public void nameEntered(String name) {
						// An empty name is ignored, and the dialog then changes nothing.
						if (name.length() != 0) {
							PlaylistModel model = new PlaylistModel();
							model.setPlaylistName(name);
							model.setPlaylistId(playListmodel.getPlaylistId());
							dataBaseController.addPlayList(model);
							setEditMode(false);
							if (mContextualActionMode != null) {
								mContextualActionMode.finish();

							}

						}

					}
				});
	}

	@Override
	public void oncreateActionMode() {
		selectedItems = new ArrayList<Integer>();
	}

	@Override
	public void ondestroyActionMode() {
		mAdaptor.setSelectedItems(null);
		setEditMode(false);

	}

	@Override
	public void onItemSelected(int id) {
		switch (id) {
		case R.id.rename:
			// Only the first selected position is renamed; ContextualActionMode enables this item
			// only when exactly one row is selected.
			showAddPlaylist(mPlaylists.get(selectedItems.get(0)));
			break;
		case R.id.delete:
			if (selectedItems.size() != 0) {

				AlertManager.alertForUserChoiceMode(mContext,
						"Delete Playlist",
						"Are you sure you want to delete the playlist?",
						"OK",
						"Cancel", null,
						new AlertUserChoiceInterface() {

							@Override
							public void positiveButtonClicked() {

								ArrayList<PlaylistModel> deleteList = new ArrayList<PlaylistModel>();
								// Positions are resolved to models before the delete; for example,
								// selection [0, 2] deletes the first and third playlists in
								// mPlaylists.
								for (int index : selectedItems) {
									deleteList.add(mPlaylists.get(index));

								}

								dataBaseController.deletePlaylists(deleteList);
								setEditMode(false);
							
								if(mContextualActionMode!=null){
									mContextualActionMode.finish();
								}
							

							}

							@Override
							public void neutralButtonClicked() {

							}

							@Override
							public void negativeButtonClicked() {

							}

						});
			} else {
				// Delete with nothing checked only shows a toast.
				Toast.makeText(mContext, "Select an item", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}

	}

	private void notifyList() {
		mPlaylists = dataBaseController.getAllPlayList();
		mAdaptor.setPlaylist(mPlaylists);
		mAdaptor.notifyDataSetChanged();

	}

	@Override
	public void onItemSelectedDeselected(ArrayList<Integer> listOfItemSelected) {
		// The adapter's list replaces the field, and the action mode title shows its count; for
		// example, two checked rows give a count of 2.
		selectedItems = listOfItemSelected;
		if (mContextualActionMode != null) {
			mContextualActionMode.itemsSelected(selectedItems.size());
		}
	}
	
	 @Override
		public void onResume() {
		 super.onResume();
		 // A one-pixel divider in list_divider_color is set on each resume.
		 getListView().setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.list_divider_color)));
		 getListView().setDividerHeight(1);
		
		}
	 
	 @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ending the action mode here keeps it from outliving the list view it edits.
		if(mContextualActionMode!=null){
			mContextualActionMode.finish();
		}
		
	}

}
