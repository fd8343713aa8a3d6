/*
 * Holds account details: a numeric id, an access token, a name, pictures, sex, height, score and a
 * device token. Every field except sex has a setter, so a caller can update these in place.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class UserDetailInfo implements Serializable {

	private int id;
	/**
	 * access_token is a plain field of a Serializable object, so it is written out with everything
	 * else whenever the object is serialized.
	 */
	private String access_token;
	private String username;
	private List<String> pic;
	private String sex;
	private String height;
	/**
	 * score is an int, while height is a string that needs parsing before any arithmetic.
	 */
	private int score;
	private String device_token;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public String getSex() {
		return sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}
}
