/*
 * Carries a type string alongside one ResultClothItemBean and one ResultCollocationBean, each with
 * a getter and a setter. Nothing in the class ties the type value to which of the two objects is
 * filled, so callers must check each one for null.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class FocusRsultBean implements Serializable {

	private String type;
	private ResultClothItemBean clothItem;
	private ResultCollocationBean collocation;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ResultClothItemBean getClothItem() {
		return clothItem;
	}

	public void setClothItem(ResultClothItemBean clothItem) {
		this.clothItem = clothItem;
	}

	public ResultCollocationBean getCollocation() {
		return collocation;
	}

	public void setCollocation(ResultCollocationBean collocation) {
		this.collocation = collocation;
	}
}
