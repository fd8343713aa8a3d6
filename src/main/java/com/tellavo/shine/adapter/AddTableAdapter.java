/*
 * Feeds a list view one plain TextView row per string, built in code rather than inflated from a
 * layout. When the list hands back an old row, getView reuses it and only resets its text.
 * getCount reads the caller's list size on each call, so edits to that list appear after
 * notifyDataSetChanged.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One tag per row. It uses the caller's list object directly.
 */
public class AddTableAdapter extends BaseAdapter {
	private Context context;
	private List<String> tableList;

	public AddTableAdapter(Context mContext, List<String> tableList) {
		context = mContext;
		this.tableList = tableList;
	}

	@Override
	public int getCount() {
		return tableList.size();
	}

	@Override
	public String getItem(int position) {
		return tableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a TextView.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// 14 dp turned into pixels for this screen, e.g. 42 px at a density of 3.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			textView = new TextView(context);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.DKGRAY);
		}
		// Set on reused rows too, so a recycled row never keeps the tag it showed before.
		textView.setText(getItem(position));
		return textView;
	}

}
