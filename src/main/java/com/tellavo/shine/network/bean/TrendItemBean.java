/*
 * Describes one sub-item: an int id, a description, pictures and the ResultClothItemBean clothes
 * in it, all read-only.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendItemBean implements Serializable {

	private int id;
	private String description;
	private List<String> pic;
	private List<ResultClothItemBean> clothes;

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getPic() {
		return pic;
	}

	public List<ResultClothItemBean> getClothes() {
		return clothes;
	}
}
