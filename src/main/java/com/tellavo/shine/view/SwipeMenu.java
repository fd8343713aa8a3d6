package com.tellavo.shine.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
