/*
 * Holds a single list of ReplyDataBean entries, read-only through getList().
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyBean implements Serializable {

	private List<ReplyDataBean> list;

	public List<ReplyDataBean> getList() {
		return list;
	}
}
