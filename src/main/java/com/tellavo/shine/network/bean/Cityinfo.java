/*
 * Pairs a city id with its city_name, both kept as strings; Serializable for Java object
 * serialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class Cityinfo implements Serializable {

	private String id;
	private String city_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
