/*
 * Models one collocation: a type, title and description, pictures, an author, the clothing items
 * it contains, tags, like, collection and follow state, and beg and vote data. Only is_like,
 * is_collection, like_count and is_follow have setters.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ResultCollocationBean implements Serializable {

	private int id;
	private String type;
	private String title;
	private String description;
	private String create_time;
	private List<String> pic;
	private UserShineInfo user;
	/**
	 * clothes reuses ResultClothItemBean, so each contained item carries its own author, tags and
	 * counters.
	 */
	private List<ResultClothItemBean> clothes;
	private List<TableBean> tag;
	private String is_like;
	private String is_collection;
	private String like_count;
	private String collection_count;
	private String reply_count;
	/**
	 * is_follow is an int here, while is_like and is_collection are strings, so the two kinds of
	 * flag are compared differently.
	 */
	private int is_follow;
	private int is_beg;
	private int is_vote;
	private int vote_count;
	/**
	 * vote_item holds VoteBean entries with their own totals. vote_count is a separate int, and
	 * nothing here keeps it equal to their sum.
	 */
	private List<VoteBean> vote_item;
	private List<SameBegValueBean> beg_users;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<String> getPic() {
		return pic;
	}

	public UserShineInfo getUser() {
		return user;
	}

	public List<ResultClothItemBean> getClothes() {
		return clothes;
	}

	public List<TableBean> getTag() {
		return tag;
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

	public int getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	public int getIs_beg() {
		return is_beg;
	}

	public int getIs_vote() {
		return is_vote;
	}

	public int getVote_count() {
		return vote_count;
	}

	public List<VoteBean> getVote_item() {
		return vote_item;
	}

	public List<SameBegValueBean> getBeg_users() {
		return beg_users;
	}
}
