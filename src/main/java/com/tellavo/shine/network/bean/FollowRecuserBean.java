/*
 * Wraps an int code and a msg list of FragmentInfoBean profiles; neither has a setter, so both
 * come from deserialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class FollowRecuserBean implements Serializable {

	private int code;
	private List<FragmentInfoBean> msg;

	public int getCode() {
		return code;
	}

	public List<FragmentInfoBean> getMsg() {
		return msg;
	}
}
