/*
 * Reports a folder click by the folder's name string.
 */
package com.alralor.videoplayer.interfaces;

public interface OnFolderClicked {
	void onFolderClicked(String name);
}
