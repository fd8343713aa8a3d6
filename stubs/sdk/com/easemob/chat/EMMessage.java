// Stand-in for the Easemob chat SDK: one chat message (text or picture) from one user to another.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT, IMAGE
	}

	private final Type type;
	// the text of a TXT message, the picture's path or URL of an IMAGE message
	private final String content;
	private final String to;
	private String from;
	private long msgTime;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, String content, String to) {
		this.type = type;
		this.content = content;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(Type.TXT, text, to);
	}

	public static EMMessage createImageSendMessage(String imagePath, String to) {
		return new EMMessage(Type.IMAGE, imagePath, to);
	}

	// set by EMChatManager.sendMessage
	void setSent(String from, long time) {
		this.from = from;
		this.msgTime = time;
	}

	public Type getType() {
		return type;
	}

	public String getText() {
		return type == Type.TXT ? content : null;
	}

	public String getImagePath() {
		return type == Type.IMAGE ? content : null;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value != null ? value : defaultValue;
	}
}
