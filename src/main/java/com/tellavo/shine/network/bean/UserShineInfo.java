/*
 * Short author record: an int id, a name, pictures, height and career strings, and an int
 * is_follow flag. There are no setters, so all values come from deserialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class UserShineInfo implements Serializable {

	private int id;
	private String username;
	private List<String> pic;
	private String height;
	private String career;
	private int is_follow;

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getHeight() {
		return height;
	}

	public String getCareer() {
		return career;
	}

	public int getIs_follow() {
		return is_follow;
	}
}
