/*
 * Holds one int, wardrobe_open, with a getter and a setter; a fresh instance reads 0 until it is
 * set or deserialized.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class FragmentInfoShowBean implements Serializable {

	private int wardrobe_open;

	public int getWardrobe_open() {
		return wardrobe_open;
	}

	public void setWardrobe_open(int wardrobe_open) {
		this.wardrobe_open = wardrobe_open;
	}
}
