/*
 * Holds an int flag and a list of FragmentInfoBean profiles; neither has a setter, so both come
 * from deserialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class FocusListBean implements Serializable {

	private int flag;
	private List<FragmentInfoBean> list;

	public int getFlag() {
		return flag;
	}

	public List<FragmentInfoBean> getList() {
		return list;
	}
}
