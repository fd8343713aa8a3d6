/*
 * Holds a picture URL together with an Info object that gives its width and height.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class TrendCollocationBean implements Serializable {

	private String url;
	private Info info;

	public String getUrl() {
		return url;
	}

	public Info getInfo() {
		return info;
	}

	/**
	 * width and height read 0 when absent. Integer division by a zero height throws
	 * ArithmeticException, so an aspect-ratio calculation needs a zero check.
	 */
	public static class Info implements Serializable {

		private int width;
		private int height;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
