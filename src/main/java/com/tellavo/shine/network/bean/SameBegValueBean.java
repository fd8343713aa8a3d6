/*
 * Short user summary: an id, a name, a picture list and an is_follow_him flag. The flag is a
 * String here, while FragmentInfoBean keeps a field of the same name as an int.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class SameBegValueBean implements Serializable {

	private String id;
	private String username;
	private List<String> pic;
	private String is_follow_him;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getIs_follow_him() {
		return is_follow_him;
	}
}
