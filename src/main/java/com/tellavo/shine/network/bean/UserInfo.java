/*
 * Wraps one UserDetailInfo under msg; getMsg() returns null when it was absent.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private UserDetailInfo msg;

	public UserDetailInfo getMsg() {
		return msg;
	}
}
