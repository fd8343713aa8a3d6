/*
 * One clothes item: an int id, a name, picture strings and related tags, with getters only. id
 * reads as 0 when never filled.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ClothesItemBean implements Serializable {

	private int id;
	private String name;
	private List<String> pic;
	private List<String> related_tag;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getPic() {
		return pic;
	}

	public List<String> getRelated_tag() {
		return related_tag;
	}
}
