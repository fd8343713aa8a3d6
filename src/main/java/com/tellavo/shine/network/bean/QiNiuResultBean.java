/*
 * Wraps a nested Msg whose only field is an id string; getMsg() returns null if msg was absent.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class QiNiuResultBean implements Serializable {

	private Msg msg;

	public Msg getMsg() {
		return msg;
	}

	public static class Msg implements Serializable {

		private String id;

		public String getId() {
			return id;
		}
	}
}
