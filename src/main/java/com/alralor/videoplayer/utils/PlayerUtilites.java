package com.alralor.videoplayer.utils;

public class PlayerUtilites {

	/**
	 * Formats milliseconds as "m:ss", or "h:mm:ss" from one hour on. 75000 gives "1:15".
	 */
	public static String milliSecondsToTimer(int milliseconds) {
		int totalSeconds = milliseconds / 1000;
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = totalSeconds % 60;
		String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			String minutesText = minutes < 10 ? "0" + minutes : "" + minutes;
			return hours + ":" + minutesText + ":" + secondsText;
		}
		return minutes + ":" + secondsText;
	}

	/**
	 * Parses a text made by milliSecondsToTimer back to milliseconds. "1:15" gives 75000.
	 */
	public static int timertomillisecond(String timer) {
		String[] parts = timer.split(":");
		int totalSeconds = 0;
		for (String part : parts) {
			totalSeconds = totalSeconds * 60 + Integer.parseInt(part.trim());
		}
		return totalSeconds * 1000;
	}
}
