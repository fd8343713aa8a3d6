/*
 * Holds a picture string plus seen and seen_size strings. Only pic has a setter, so the other two
 * keep their deserialized values.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class UploadCollocationBean implements Serializable {

	private String pic;
	private String seen;
	private String seen_size;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSeen() {
		return seen;
	}

	public String getSeen_size() {
		return seen_size;
	}
}
