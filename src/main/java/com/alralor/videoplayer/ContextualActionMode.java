/*
 * Connects a support-library contextual action mode to an ActionModeInterface listener. Creating
 * the mode inflates the contextual menu, keeps the mode and two of its items, and notifies the
 * listener; item clicks and destruction are forwarded to it. The owner reports selection counts
 * through itemsSelected, which updates the count title and the rename item. itemsSelected and
 * finish therefore work only after onCreateActionMode has stored the mode and menu items.
 */
package com.alralor.videoplayer;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.ActionModeInterface;

public class ContextualActionMode implements ActionMode.Callback {

	ActionModeInterface mActionModeInterface = null;
	MenuItem menuNumbersSelected = null;
	MenuItem menuRename = null;
	private ActionMode actionMode = null;

	Context mContext;

	public ContextualActionMode(ActionModeInterface mActionModeInterface,
			Context context) {
		this.mActionModeInterface = mActionModeInterface;
		mContext = context;
	}

	public ActionMode getactionMode() {
		return actionMode;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		mActionModeInterface.onItemSelected(item.getItemId());
		return false;
	}

	
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		mode.getMenuInflater().inflate(R.menu.contextual_menu_items, menu);
		actionMode = mode;
		menuNumbersSelected = menu.findItem(R.id.textVideoSelected);
		menuRename = menu.findItem(R.id.rename);
		menuNumbersSelected.setTitle(formatstring(0));
		mActionModeInterface.oncreateActionMode();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		mActionModeInterface.ondestroyActionMode();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		// Returning false tells the framework the menu was not changed, so nothing is refreshed
		// here.
		return false;
	}

	/**
	 * Rename is enabled only when exactly one item is chosen; for example size 3 disables it and
	 * sets the title to the formatted count 3.
	 */
	public void itemsSelected(int size) {
		if (size == 1) {
			menuRename.setEnabled(true);
		} else {
			menuRename.setEnabled(false);
		}

		menuNumbersSelected.setTitle(formatstring(size));

	}

	public String formatstring(int count) {
		return String.format(mContext.getString(R.string.number_video_selected),
				count);
	}

	public void finish() {
		actionMode.finish();

	}

}
