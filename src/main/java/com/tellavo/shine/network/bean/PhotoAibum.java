/*
 * Describes one photo album: a name, a path, a count and a list of PhotoItem entries, all
 * settable.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoAibum implements Serializable {

	private String name;
	private String path;
	/**
	 * count is stored apart from bitList, so nothing keeps it equal to bitList.size(). A caller
	 * that changes the list must also update the count.
	 */
	private int count;
	private List<PhotoItem> bitList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}

	public void setBitList(List<PhotoItem> bitList) {
		this.bitList = bitList;
	}
}
