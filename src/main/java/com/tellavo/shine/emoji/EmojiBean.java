package com.tellavo.shine.emoji;

/**
 * One emoji: name is the text put into the comment, resId the drawable drawn over it.
 */
public class EmojiBean {
	private String name;
	private int resId;

	public EmojiBean(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
}
