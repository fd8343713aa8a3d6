/*
 * Holds a key string and a token string, read-only and filled by deserialization.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class QiNiuKeyBean implements Serializable {

	private String key;
	private String token;

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}
}
