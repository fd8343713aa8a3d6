/*
 * Describes one user profile: an id and name, a picture list, body and style attributes held as
 * strings, fan and follower counts, follow flags and a nested FragmentInfoShowBean. Most fields
 * are read-only. Only sex, is_follow_him and mis_follow have setters, so those three are the ones
 * a caller can change in place after loading.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class FragmentInfoBean implements Serializable {

	private String id;
	private String username;
	private List<String> pic;
	private String sex;
	private String birth;
	/**
	 * height and weight are strings, so any arithmetic needs parsing first, for example "170" to
	 * 170.
	 */
	private String height;
	private String weight;
	private String hair;
	private String skin;
	private String figure;
	private String location;
	private String career;
	private String brief;
	private String score;
	/**
	 * These int counts and flags read 0 when the data left them out, so a missing value and a real
	 * zero look the same.
	 */
	private int fans_count;
	private int follower_count;
	private int is_follow;
	private int is_follow_him;
	private int mis_follow;
	/**
	 * getShow() returns null when no show object was filled, so a caller must check it before
	 * calling getWardrobe_open().
	 */
	private FragmentInfoShowBean show;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public List<String> getPic() {
		return pic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getHair() {
		return hair;
	}

	public String getSkin() {
		return skin;
	}

	public String getFigure() {
		return figure;
	}

	public String getLocation() {
		return location;
	}

	public String getCareer() {
		return career;
	}

	public String getBrief() {
		return brief;
	}

	public String getScore() {
		return score;
	}

	public int getFans_count() {
		return fans_count;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public int getIs_follow_him() {
		return is_follow_him;
	}

	public void setIs_follow_him(int is_follow_him) {
		this.is_follow_him = is_follow_him;
	}

	public int getMis_follow() {
		return mis_follow;
	}

	public void setMis_follow(int mis_follow) {
		this.mis_follow = mis_follow;
	}

	public FragmentInfoShowBean getShow() {
		return show;
	}
}
