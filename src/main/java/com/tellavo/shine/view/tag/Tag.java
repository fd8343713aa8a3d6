/*
 * Serializable value holder for a tag: id, title, checked flag and resource ids for a background
 * and for left and right drawables, read and written through plain getters and setters.
 */
package com.tellavo.shine.view.tag;

import java.io.Serializable;

public class Tag implements Serializable {

	private int backgroundResId;
	private int leftDrawableResId;
	private int rightDrawableResId;
	private int id;
	private String title;
	private boolean isChecked;
	/**
	 * A fixed version id keeps serialized Tag objects readable after rebuilds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	/**
	 * Leaves the ids at 0, the title null and the tag unchecked.
	 */
	public Tag() {
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
