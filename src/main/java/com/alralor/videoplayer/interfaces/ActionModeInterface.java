package com.alralor.videoplayer.interfaces;

/**
 * Callbacks for the start and end of an action mode and for selection count changes.
 */
public interface ActionModeInterface {

	void oncreateActionMode();
	void ondestroyActionMode();
	void onItemSelected(int count);
}
