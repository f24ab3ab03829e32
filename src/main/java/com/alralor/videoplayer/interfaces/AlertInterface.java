/*
 * Receives the trimmed text the user confirmed in a naming dialog.
 */
package com.alralor.videoplayer.interfaces;

public interface AlertInterface {

	void nameEntered(String nameText);
}
