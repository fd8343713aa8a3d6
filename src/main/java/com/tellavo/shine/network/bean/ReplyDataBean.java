/*
 * Describes one reply: its ids, module and module id, like state, content and links, pictures, an
 * author, an optional Goods and nested replies. Every field is read-only.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyDataBean implements Serializable {

	private String id;
	private String module;
	private String module_id;
	private String is_like;
	/**
	 * like_count is a string, so numeric use needs parsing, for example "7" to 7.
	 */
	private String like_count;
	private String content;
	private String link;
	private String content_url;
	private List<String> pic;
	private UserShineInfo user;
	private Goods goods;
	/**
	 * Holds the same type, so replies nest into a tree. Recursive code that walks it stops where
	 * list is null or empty.
	 */
	private List<ReplyDataBean> list;

	public String getId() {
		return id;
	}

	public String getModule() {
		return module;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getContent_url() {
		return content_url;
	}

	public List<String> getPic() {
		return pic;
	}

	public UserShineInfo getUser() {
		return user;
	}

	public Goods getGoods() {
		return goods;
	}

	public List<ReplyDataBean> getList() {
		return list;
	}

	/**
	 * Holds the title, price string and picture list of an attached item; getGoods() returns null
	 * when none was filled.
	 */
	public static class Goods implements Serializable {

		private String title;
		private String price;
		private List<String> pic;

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public List<String> getPic() {
			return pic;
		}
	}
}
