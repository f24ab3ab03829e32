/*
 * Reports that the fragment at a tab index became selected or deselected.
 */
package com.alralor.videoplayer.interfaces;

public interface OnFragmentSelected {
	void onFragmentSelected(int tabIdex);
	void onFragmentDeseledcted(int tabIndex);
}
