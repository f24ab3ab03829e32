/*
 * Feeds a ListView with one row per VideoModel: the title, a thumbnail requested from ImageLoader
 * by the video id, and a checkbox in edit mode. Checkbox taps toggle the row position in
 * selectedItems and report the whole list to the VideoAdpaterInterface. A selected row is shown by
 * a highlight background rather than by the checkbox state. Leaving edit mode empties the
 * selection, and getEditMode and getSelectedItems let callers read both.
 */
package com.alralor.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.VideoAdpaterInterface;
import com.alralor.videoplayer.models.VideoModel;
import com.alralor.videoplayer.utils.ImageLoader;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

	private ArrayList<VideoModel> mVideoList;
	private LayoutInflater inflater = null;
	ImageLoader imageLoader;
	boolean isEditMode = false;
	VideoAdpaterInterface mVideoAdpaterInterface = null; 
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();
	private Context mContext;
	public VideoAdapter(Context ctx, ArrayList<VideoModel> videoList, VideoAdpaterInterface videoAdapterInterface) {
		mContext = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Copies the given list, so later changes to the caller's list are not seen; setVideoList
		// instead keeps the given list itself.
		mVideoList = new ArrayList<VideoModel>();
		mVideoList.addAll(videoList);
		imageLoader = new ImageLoader(ctx);
		mVideoAdpaterInterface = videoAdapterInterface; 
		
	}
	
	public void setEditMode(boolean edit) {
		// Turning edit mode off clears the selection, so the highlight goes away on the next
		// redraw.
		if (!edit) {
			selectedItems.clear();	
		}
		isEditMode = edit;
	}
	
	public boolean getEditMode() {
		return isEditMode;
	}
	
	public void setSelectedItems(ArrayList<Integer> selected) {
		if (selected == null) {
			selectedItems.clear();
		} else
			selectedItems = selected;
	}
	public void setVideoList(ArrayList<VideoModel> videoList) {
		mVideoList = videoList;
	}
	/**
	 * Returns the live list, not a copy; changing it changes what getView highlights.
	 */
	public ArrayList<Integer> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public int getCount() {
		return mVideoList.size();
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

		VideoModel video = mVideoList.get(position);

		CheckBox checkbox = aqh.id(R.id.checkbox).getCheckBox();
		if(isEditMode) {
			checkbox.setFocusable(true);
			checkbox.setVisibility(View.VISIBLE);
		}
		else {
			checkbox.setFocusable(false);
			checkbox.setVisibility(View.GONE);
		}
			// Always unchecked on bind; selection shows through the row background set below.
			checkbox.setChecked(false);
			checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (selectedItems.contains(position)) { // Click for deselect 
						// Removes by value; remove(int) would treat the position as an index.
						selectedItems.remove(Integer.valueOf(position));
					}
					else {
						selectedItems.add(position); // Adding position of element to list.
					}
					mVideoAdpaterInterface.onItemSelectedDeselected(selectedItems);
				}
			});
		if (selectedItems.contains(position)) {
			v.setBackgroundColor(mContext.getResources().getColor(R.color.list_selected_color));
		} else {
		v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		aqh.id(R.id.title).text(video.getTitle());
		aqh.id(R.id.description).visibility(View.GONE);
		imageLoader.DisplayImage(video.getId(), aqh.id(R.id.imageviewVideo).getImageView());

		return v;
	}
}
