package com.alralor.videoplayer.interfaces;

/**
 * Callbacks for the start and end of an action mode and for a click on one of its items, given
 * by its menu id.
 */
public interface ActionModeInterface {

	void oncreateActionMode();
	void ondestroyActionMode();
	void onItemSelected(int id);
}
