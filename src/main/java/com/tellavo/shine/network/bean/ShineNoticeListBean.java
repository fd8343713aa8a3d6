/*
 * Holds a list of ShineNoticeBean notices, read-only through getList().
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShineNoticeListBean implements Serializable {

	private List<ShineNoticeBean> list;

	public List<ShineNoticeBean> getList() {
		return list;
	}
}
