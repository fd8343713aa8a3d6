/*
 * Describes one notice: title, create time and content URL strings plus a picture list, all
 * read-only. create_time stays a string, so any date handling needs parsing.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShineNoticeBean implements Serializable {

	private String title;
	private String create_time;
	private String content_url;
	private List<String> pic;

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent_url() {
		return content_url;
	}

	public List<String> getPic() {
		return pic;
	}
}
