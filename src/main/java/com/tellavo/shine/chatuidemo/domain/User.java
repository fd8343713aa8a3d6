/*
 * A chat contact whose username is fixed at construction; its nick and avatar can be set later.
 */
package com.tellavo.shine.chatuidemo.domain;

/**
 * 聊天联系人：环信用户名、昵称和头像地址
 */
public class User {
	private final String username;
	private String nick;
	private String avatar;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
