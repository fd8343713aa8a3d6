/*
 * Holds a count, a flag and a list of TrendResultBean. count is a separate int, so nothing ties it
 * to list.size().
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendResultListBean implements Serializable {

	private int count;
	private String flag;
	private List<TrendResultBean> list;

	public int getCount() {
		return count;
	}

	public String getFlag() {
		return flag;
	}

	public List<TrendResultBean> getList() {
		return list;
	}
}
