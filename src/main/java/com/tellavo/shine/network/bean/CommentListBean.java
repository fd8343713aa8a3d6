/*
 * Wraps a list of CommentsBean; with no setter, list stays null unless the field is written
 * directly.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {

	private List<CommentsBean> list;

	public List<CommentsBean> getList() {
		return list;
	}
}
