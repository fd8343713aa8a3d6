/*
 * Holds one brand entry: value, en, brandType and a list of picture strings. It is Serializable,
 * so it can go through Java object serialization as a whole.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class BrandItemBean implements Serializable {

	private String value;
	/**
	 * Has a getter but no setter, so only code that writes the field directly fills it.
	 */
	private String en;
	private List<String> pic;
	private String brandType;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEn() {
		return en;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public String getBrandType() {
		return brandType;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}
}
