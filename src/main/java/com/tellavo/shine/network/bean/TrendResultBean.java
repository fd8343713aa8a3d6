/*
 * Describes one trend result: an id, pictures as TrendCollocationBean entries with sizes,
 * TrendItemBean subtypes, and like and collection state.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class TrendResultBean implements Serializable {

	private int id;
	private List<TrendCollocationBean> pic;
	private List<TrendItemBean> subtypes;
	/**
	 * All four state fields have setters and are strings. An update writes new text: like_count
	 * "5" becomes "6" by parsing, adding one and formatting back.
	 */
	private String is_like;
	private String is_collection;
	private String like_count;
	private String collection_count;

	public int getId() {
		return id;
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

	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getCollection_count() {
		return collection_count;
	}

	public void setCollection_count(String collection_count) {
		this.collection_count = collection_count;
	}
}
