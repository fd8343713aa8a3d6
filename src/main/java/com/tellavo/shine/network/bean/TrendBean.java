/*
 * Holds a title and a list of picture strings, both read-only.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendBean implements Serializable {

	private String title;
	private List<String> pic;

	public String getTitle() {
		return title;
	}

	public List<String> getPic() {
		return pic;
	}
}
