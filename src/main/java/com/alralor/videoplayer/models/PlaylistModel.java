package com.alralor.videoplayer.models;

import java.io.Serializable;

/**
 * A playlist. It travels between screens as the "playlist" extra, so it is Serializable. A
 * playlist that is not saved yet has id 0.
 */
public class PlaylistModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int playlistId;
	private String playlistName;

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public String getPlaylistName() {
		return playlistName;
	}

	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}
}
