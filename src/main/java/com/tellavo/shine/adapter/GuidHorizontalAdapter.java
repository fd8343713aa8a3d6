/*
 * Supplies one centred TextView per title to the horizontal tab list, made in code and reused when
 * the list hands back an old view. The position doubles as the item id, so an id stays with a
 * title only while the list order stays put.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The category tabs across the top of GuideTypeActivity, one title each.
 */
public class GuidHorizontalAdapter extends BaseAdapter {
	private Context context;
	private List<String> navigation;

	public GuidHorizontalAdapter(Context mContext, List<String> navigation) {
		context = mContext;
		this.navigation = navigation;
	}

	@Override
	public int getCount() {
		return navigation.size();
	}

	@Override
	public String getItem(int position) {
		return navigation.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// 12 dp in pixels for this screen, e.g. 36 px at density 3, applied on every side.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.DKGRAY);
		}
		// Rebound on every call, including reused views, so a recycled tab shows the title at its
		// new position.
		textView.setText(getItem(position));
		return textView;
	}

}
