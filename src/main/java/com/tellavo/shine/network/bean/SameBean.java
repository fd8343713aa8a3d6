/*
 * Holds one id string, which can be read but is never set in this class.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class SameBean implements Serializable {

	private String id;

	public String getId() {
		return id;
	}
}
