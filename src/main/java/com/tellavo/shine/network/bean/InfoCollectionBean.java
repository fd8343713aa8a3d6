/*
 * Pairs a module_id string with a list of picture strings, both read-only and filled by
 * deserialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class InfoCollectionBean implements Serializable {

	private String module_id;
	private List<String> pic;

	public String getModule_id() {
		return module_id;
	}

	public List<String> getPic() {
		return pic;
	}
}
