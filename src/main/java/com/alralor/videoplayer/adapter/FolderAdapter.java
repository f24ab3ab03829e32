/*
 * Feeds a ListView with one row per FolderModel. Each row shows the folder's last path segment,
 * its video count with a singular or plural label, and a fixed folder icon. getView inflates
 * video_list_item only when no recycled row is passed, and it rebinds every field through AQuery
 * on each call, so a recycled row never keeps another folder's text.
 */
package com.alralor.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.VideoAdpaterInterface;
import com.alralor.videoplayer.models.FolderModel;
import com.alralor.videoplayer.utils.CommonUtilites;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private ArrayList<FolderModel> mFolderList = new ArrayList<FolderModel>();
	private LayoutInflater inflater = null;
	boolean isEditMode = false;
	VideoAdpaterInterface mVideoAdpaterInterface = null; 
	ArrayList<Integer> selectedItems = new ArrayList<Integer>();
	
	public FolderAdapter(Context ctx, ArrayList<FolderModel> folderList) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Holds the caller's list itself, so later changes to that list show up in getCount and
		// getView.
		mFolderList = folderList;
	}
	
	public void setSelectedItems(ArrayList<Integer> selected) {
		if (selected == null) {
			selectedItems.clear();
		} else
			selectedItems = selected;
	}

	public void setFolderList(ArrayList<FolderModel> folderList) {
		mFolderList = folderList;
	}
	
	public void setEditMode(boolean edit) {
		isEditMode = edit;
	}

	@Override
	public int getCount() {
		return mFolderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the FolderModel at that position.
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

		FolderModel folder = mFolderList.get(position);
		// Example: a count of 1 gives "1 Video", while counts of 0 and 5 give "0 Videos" and "5
		// Videos".
		String count = " Videos";
		if(folder.getCount() == 1)
			count = " Video";
		
		aqh.id(R.id.title).text(CommonUtilites.getFoldername(folder.getName()));
		aqh.id(R.id.description).text((folder.getCount() + count));
		aqh.id(R.id.imageviewVideo).image(R.drawable.folder);
		// Clears the image view's background and lets the view take the icon's own size.
		aqh.id(R.id.imageviewVideo).getImageView().setBackgroundResource(0);
		aqh.id(R.id.imageviewVideo).getImageView()
		.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		return v;
	}
}
