/*
 * One day's entry: low, high and text have getters only, while temperature, the two icon strings,
 * cityName and today can also be set after creation.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class DailyBean implements Serializable {

	/**
	 * The values are strings, so any arithmetic on them needs parsing first.
	 */
	private String low;
	private String high;
	private String text;
	private String temperature;
	private String icon_b;
	private String icon_w;
	private String cityName;
	/**
	 * Primitive boolean, false until setToday is called.
	 */
	private boolean today;

	public String getLow() {
		return low;
	}

	public String getHigh() {
		return high;
	}

	public String getText() {
		return text;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getIcon_b() {
		return icon_b;
	}

	public void setIcon_b(String icon_b) {
		this.icon_b = icon_b;
	}

	public String getIcon_w() {
		return icon_w;
	}

	public void setIcon_w(String icon_w) {
		this.icon_w = icon_w;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}
}
