/*
 * Describes one vote option: an id, pictures and three int counts. Nothing here ties count to
 * count_up plus count_down; each one is read as it was filled.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;
import java.util.List;

public class VoteBean implements Serializable {

	private int id;
	private List<String> pic;
	private int count;
	private int count_up;
	private int count_down;

	public int getId() {
		return id;
	}

	public List<String> getPic() {
		return pic;
	}

	public int getCount() {
		return count;
	}

	public int getCount_up() {
		return count_up;
	}

	public int getCount_down() {
		return count_down;
	}
}
