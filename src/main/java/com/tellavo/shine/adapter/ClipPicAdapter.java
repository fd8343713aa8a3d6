/*
 * Shows a row of filters, each with an image resource and a caption, taken from two parallel
 * collections given to the constructor.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellavo.shine.R;

import java.util.List;

public class ClipPicAdapter extends BaseAdapter {
	private Context context;

	private List<String> filterTxt;
	private int[] filterImg;

	public ClipPicAdapter(Context context, List<String> filterTxt, int[] filterImg) {
		this.context = context;
		this.filterTxt = filterTxt;
		this.filterImg = filterImg;
	}

	@Override
	public int getCount() {
		// The count comes from the caption list alone, so the image array needs at least as many
		// entries as there are captions.
		return filterTxt.size();
	}

	@Override
	public Object getItem(int position) {
		return filterTxt.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_clippic_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.clip_filter);
			holder.tv = (TextView) convertView.findViewById(R.id.clip_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv.setImageResource(filterImg[position]);
		holder.tv.setText(filterTxt.get(position));

		return convertView;
	}

	/**
	 * Holds the holder of the view bound last. getView sets it before each use, so it carries
	 * nothing between calls.
	 */
	private ViewHolder holder;

	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
