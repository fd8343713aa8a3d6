/*
 * Holds a list of SameBegValueBean users, read-only through getList().
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class SameBegBean implements Serializable {

	private List<SameBegValueBean> list;

	public List<SameBegValueBean> getList() {
		return list;
	}
}
