/*
 * Receives the full list of selected row positions after each checkbox toggle.
 */
package com.alralor.videoplayer.interfaces;

import java.util.ArrayList;

public interface VideoAdpaterInterface {
	
	void onItemSelectedDeselected(ArrayList<Integer> selectedItems);
}
