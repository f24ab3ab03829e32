package com.alralor.videoplayer.models;

/**
 * A folder of the library: its full path and how many library videos it holds.
 */
public class FolderModel {

	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
