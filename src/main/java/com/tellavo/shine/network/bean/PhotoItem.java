/*
 * Marks one photo with an int ID, a path string and a selected flag that can be toggled.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class PhotoItem implements Serializable {

	private int photoID;
	private boolean select;
	private String photoPath;

	public PhotoItem() {
	}

	/**
	 * This constructor leaves photoPath null until setPhotoPath is called.
	 */
	public PhotoItem(int photoID, boolean select) {
		this.photoID = photoID;
		this.select = select;
	}

	public int getPhotoID() {
		return photoID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
