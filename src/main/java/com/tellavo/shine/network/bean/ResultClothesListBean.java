/*
 * Holds a flag string and a list of ResultClothItemBean, both read-only; getList() returns null if
 * no list was filled.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ResultClothesListBean implements Serializable {

	private String flag;
	private List<ResultClothItemBean> list;

	public String getFlag() {
		return flag;
	}

	public List<ResultClothItemBean> getList() {
		return list;
	}
}
