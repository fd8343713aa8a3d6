/*
 * One comment: its ids, module and module_id, the text, times kept as strings, a can_delete int,
 * and the user and to_user, both UserShineInfo.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class CommentsBean implements Serializable {

	private String id;
	/**
	 * to_id, module, module_id and update_time have setters here but no getters.
	 */
	private String to_id;
	private String module;
	private String module_id;
	private String content;
	/**
	 * Times are plain strings; nothing here parses or checks their format.
	 */
	private String create_time;
	private String update_time;
	/**
	 * A primitive int, so a missing value reads as 0 rather than null.
	 */
	private int can_delete;
	private UserShineInfo user;
	private UserShineInfo to_user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setCan_delete(int can_delete) {
		this.can_delete = can_delete;
	}

	public int getCan_delete() {
		return can_delete;
	}

	public UserShineInfo getUser() {
		return user;
	}

	public void setUser(UserShineInfo user) {
		this.user = user;
	}

	public UserShineInfo getTo_user() {
		return to_user;
	}

	public void setTo_user(UserShineInfo to_user) {
		this.to_user = to_user;
	}
}
