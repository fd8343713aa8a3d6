/*
 * Models one clothing item: pictures, brand, color, description, price, link, a category chain, a
 * position, plain and positioned tags, a seen value, like and collection state with their
 * counters, and its author. The descriptive fields, seen, the like and collection flags and the
 * like count have setters for edits in place; all the other fields are read-only.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ResultClothItemBean implements Serializable {

	private int id;
	private List<String> pic;
	private String brand;
	private String color;
	private String description;
	private String price;
	private String url;
	private Category category;
	private Location location;
	private List<String> tag;
	/**
	 * Unlike tag, which holds plain strings, tag_p holds TableBean entries, each with its own
	 * value, type and location.
	 */
	private List<TableBean> tag_p;
	private int seen;
	/**
	 * The flags and counters are strings. Raising a count, for example from "3" to "4", means
	 * parsing, adding one and formatting back before calling setLike_count.
	 */
	private String is_like;
	private String is_collection;
	private String like_count;
	private String collection_count;
	private String reply_count;
	private String create_time;
	private int is_follow;
	private UserShineInfo user;

	public int getId() {
		return id;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Category getCategory() {
		return category;
	}

	public Location getLocation() {
		return location;
	}

	public List<String> getTag() {
		return tag;
	}

	public List<TableBean> getTag_p() {
		return tag_p;
	}

	public int getSeen() {
		return seen;
	}

	public void setSeen(int seen) {
		this.seen = seen;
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

	public String getReply_count() {
		return reply_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public UserShineInfo getUser() {
		return user;
	}

	/**
	 * A Category points to its parent through fcat. Calling getFcat() repeatedly walks up the
	 * chain until it returns null.
	 */
	public static class Category implements Serializable {

		private int id;
		private String name;
		private Category fcat;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Category getFcat() {
			return fcat;
		}
	}

	/**
	 * x and y are floats and d is an int. This type is separate from TableBean.Location even
	 * though the fields match, so one cannot stand in for the other.
	 */
	public static class Location implements Serializable {

		private float x;
		private float y;
		private int d;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public int getD() {
			return d;
		}
	}
}
