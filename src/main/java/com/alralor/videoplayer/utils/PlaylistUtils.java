package com.alralor.videoplayer.utils;

import com.alralor.videoplayer.models.VideoModel;

import java.util.ArrayList;

/**
 * Holds the list being played and the index of the video to start with, handed from the list
 * screen to the player.
 */
public class PlaylistUtils {

	private static ArrayList<VideoModel> arrayListCurrentPlaylist = new ArrayList<VideoModel>();
	private static int indexOfCurrentSong = 0;

	public static ArrayList<VideoModel> getArrayListCurrentPlaylist() {
		return arrayListCurrentPlaylist;
	}

	public static void setArrayListCurrentPlaylist(ArrayList<VideoModel> list) {
		arrayListCurrentPlaylist = list;
	}

	public static int getIndexOfCurrentSong() {
		return indexOfCurrentSong;
	}

	public static void setIndexOfCurrentSong(int index) {
		indexOfCurrentSong = index;
	}
}
