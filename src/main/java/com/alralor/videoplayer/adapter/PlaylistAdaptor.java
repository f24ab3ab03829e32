/*
 * Feeds a ListView with one row per PlaylistModel, showing its name and a fixed playlist icon with
 * the description hidden. In edit mode each row shows a checkbox. Tapping it adds or removes the
 * row position in selectedItems and passes the whole list to the VideoAdpaterInterface given to
 * the constructor. Because rows are recycled, getView sets the checkbox visibility, listener and
 * checked state on every call from isEditMode and selectedItems.
 */
package com.alralor.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.VideoAdpaterInterface;
import com.alralor.videoplayer.models.PlaylistModel;

import java.util.ArrayList;

public class PlaylistAdaptor extends BaseAdapter {

	private ArrayList<PlaylistModel> mPlaylists = new ArrayList<PlaylistModel>();
	private LayoutInflater inflater = null;
	boolean isEditMode = false;
	VideoAdpaterInterface mVideoAdpaterInterface = null; 
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();

	public PlaylistAdaptor(Context ctx, ArrayList<PlaylistModel> playLists, VideoAdpaterInterface videoAdapterInterface) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPlaylists = playLists;
		mVideoAdpaterInterface = videoAdapterInterface;
	}
	
	/**
	 * A null argument empties the current list. Otherwise the given list is kept itself, so
	 * checkbox taps add to and remove from the caller's list.
	 */
	public void setSelectedItems(ArrayList<Integer> selected) {
		if (selected == null) {
			selectedItems.clear();
		} else
			selectedItems = selected;
	}

	public void setPlaylist(ArrayList<PlaylistModel> playLists) {
		mPlaylists = playLists;
	}
	
	/**
	 * Only sets the flag and leaves selectedItems as it is; rows change on their next getView.
	 */
	public void setEditMode(boolean edit) {
		isEditMode = edit;
	}
	

	@Override
	public int getCount() {
		return mPlaylists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (convertView == null)
			v = inflater.inflate(R.layout.video_list_item, null);

		AQuery aqh = new AQuery(v);

		final PlaylistModel playlist = mPlaylists.get(position);

			aqh.id(R.id.title).text(playlist.getPlaylistName());
		aqh.id(R.id.imageviewVideo).image(R.drawable.playlist);
		aqh.id(R.id.imageviewVideo).getImageView().setBackgroundResource(0); //remove background selector.
		aqh.id(R.id.imageviewVideo).getImageView()
		.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		CheckBox checkbox = aqh.id(R.id.checkbox).getCheckBox();
		if(isEditMode) {
			checkbox.setFocusable(true);
			checkbox.setVisibility(View.VISIBLE);
		}
		else {
			checkbox.setFocusable(false);
			checkbox.setVisibility(View.GONE);
		}
			checkbox.setChecked(false);
			// A new listener on each bind captures this row's position and replaces any listener
			// left from the row's earlier position.
			checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (selectedItems.contains(position)) { // Click for deselect 
						// Integer.valueOf makes remove drop the matching value; remove(int) would
						// drop the element at that index instead.
						selectedItems.remove(Integer.valueOf(position));
					}
					else {
						selectedItems.add(position); // Adding position of element to list.
					}
					mVideoAdpaterInterface.onItemSelectedDeselected(selectedItems);
				}
			});
		aqh.id(R.id.description).visibility(View.GONE);
		// The checked state comes from selectedItems, so a recycled row shows this position's
		// selection and not an old one.
		if (selectedItems.contains(position)) {
			checkbox.setChecked(true);
		} else
			checkbox.setChecked(false);

		return v;
	}
}
