/*
 * A feed entry: id, module, module_id, create_time, content, picture strings and from_user. There
 * are getters only, so the fields are filled only by writing them directly.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {

	private String id;
	private String module;
	private String module_id;
	private String create_time;
	private String content;
	private List<String> pic;
	private UserShineInfo from_user;

	public String getId() {
		return id;
	}

	public String getModule() {
		return module;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public List<String> getPic() {
		return pic;
	}

	public UserShineInfo getFrom_user() {
		return from_user;
	}
}
