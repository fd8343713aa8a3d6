/*
 * Holds the templates list of TrendBean entries, read-only through getTemplates().
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendListBean implements Serializable {

	private List<TrendBean> templates;

	public List<TrendBean> getTemplates() {
		return templates;
	}
}
