/*
 * Holds a type string plus one InfoCollectionBean and one InfoCollectionBean2, each with a setter,
 * so a caller can fill any of them. No check ties the type to which bean is present, so callers
 * must null-check both.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class InfoCollectionTwoBean implements Serializable {

	private String type;
	private InfoCollectionBean collectionBean1;
	private InfoCollectionBean2 collectionBean2;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public InfoCollectionBean getCollectionBean1() {
		return collectionBean1;
	}

	public void setCollectionBean1(InfoCollectionBean collectionBean1) {
		this.collectionBean1 = collectionBean1;
	}

	public InfoCollectionBean2 getCollectionBean2() {
		return collectionBean2;
	}

	public void setCollectionBean2(InfoCollectionBean2 collectionBean2) {
		this.collectionBean2 = collectionBean2;
	}
}
