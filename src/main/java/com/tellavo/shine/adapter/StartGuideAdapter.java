/*
 * Pages through fixed views and gives each one the drawable at its own index as its background
 * when the pager builds that page.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The intro pages: each page view shows the picture at the same index.
 */
public class StartGuideAdapter extends PagerAdapter {
	private List<View> views;
	private int[] guidePic;

	public StartGuideAdapter(List<View> views, int[] guidePic, Context context) {
		this.views = views;
		this.guidePic = guidePic;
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
		View view = views.get(position);
		// guidePic needs an entry for every view. The background is set again whenever the pager
		// rebuilds a page it has destroyed.
		view.setBackgroundResource(guidePic[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
