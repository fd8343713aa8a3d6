/*
 * Matches TrendResultBean but adds a description and lacks collection_count. Only is_like has a
 * setter, so is_collection and like_count keep their deserialized values.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendResultTemBean implements Serializable {

	private int id;
	private String description;
	private List<TrendCollocationBean> pic;
	private List<TrendItemBean> subtypes;
	private String is_like;
	private String is_collection;
	private String like_count;

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public List<TrendCollocationBean> getPic() {
		return pic;
	}

	public List<TrendItemBean> getSubtypes() {
		return subtypes;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getIs_collection() {
		return is_collection;
	}

	public String getLike_count() {
		return like_count;
	}
}
