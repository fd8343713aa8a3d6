/*
 * A tag with a value string, a type string and an optional position.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class TableBean implements Serializable {

	private String value;
	private String type;
	private Location location;

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * The nested Location has float x and y and an int d; getLocation() returns null when no
	 * position was filled.
	 */
	public static class Location implements Serializable {

		private float x;
		private float y;
		private int d;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public int getD() {
			return d;
		}
	}
}
