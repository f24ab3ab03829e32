/*
 * One callback per dialog button, called from AlertManager's user choice dialog.
 */
package com.alralor.videoplayer.utils;

public interface AlertUserChoiceInterface {
	
	public void positiveButtonClicked();
	public void negativeButtonClicked();
	public void neutralButtonClicked();
}
