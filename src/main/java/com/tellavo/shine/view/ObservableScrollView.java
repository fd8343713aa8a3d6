package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that asks for the next page when it is scrolled to the end. While a page is loading
 * (isload) it asks for no other; the footer view shows during the load and setCloseToLoadMore()
 * hides it again.
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollListener listener;
	private View footer;
	private boolean isload;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener, View footer) {
		this.listener = listener;
		this.footer = footer;
	}

	public boolean isIsload() {
		return isload;
	}

	public void setIsload(boolean isload) {
		this.isload = isload;
	}

	public void setCloseToLoadMore() {
		if (footer != null) {
			footer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View content = getChildAt(0);
		if (content == null || isload || listener == null || t <= oldt) {
			return;
		}
		if (t + getHeight() >= content.getMeasuredHeight()) {
			isload = true;
			if (footer != null) {
				footer.setVisibility(View.VISIBLE);
			}
			listener.onBottom(footer, true);
		}
	}

	public interface OnScrollListener {
		void onBottom(View v, boolean ishit);
	}
}
