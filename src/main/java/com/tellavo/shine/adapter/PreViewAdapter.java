/*
 * Pages through picture files on the phone, pairing the page view at each position with the path
 * at the same position. Each picture is loaded only when the pager asks for its page.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.frame.ConstantsTool;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per picture file, paired with the page views by position. A page view (layout
 * preview_item) is an ImageView.
 */
public class PreViewAdapter extends PagerAdapter {
	private List<View> views;
	private ArrayList<String> paths;

	public PreViewAdapter(List<View> views, ArrayList<String> paths, Context context) {
		this.views = views;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// paths must be at least as long as views, or later pages throw. The cast needs every page
		// view to be an ImageView.
		ImageView view = (ImageView) views.get(position);
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), view, ConstantsTool.options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
