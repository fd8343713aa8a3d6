/*
 * Wraps the msg list of ClothesItemBean; with no setter, it is filled only by writing the field
 * directly.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ClothesBean implements Serializable {

	private List<ClothesItemBean> msg;

	public List<ClothesItemBean> getMsg() {
		return msg;
	}
}
