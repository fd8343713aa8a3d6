/*
 * Holds a flag string and a list of ResultCollocationBean, both read-only; getList() returns null
 * if no list was filled.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ResultCollocationListBean implements Serializable {

	private String flag;
	private List<ResultCollocationBean> list;

	public String getFlag() {
		return flag;
	}

	public List<ResultCollocationBean> getList() {
		return list;
	}
}
