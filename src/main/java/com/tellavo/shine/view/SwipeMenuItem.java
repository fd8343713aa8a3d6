package com.tellavo.shine.view;

import android.content.Context;

/**
 * One button of a row's swipe menu. The background is a color resource id, the title color a
 * color value and the width is in pixels.
 */
public class SwipeMenuItem {

	private String title;
	private int titleSize;
	private int titleColor;
	private int background;
	private int width;

	public SwipeMenuItem(Context context) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
