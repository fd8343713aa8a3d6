package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The height dial. After startScrollerTask() it checks the scroll position every 100 ms and, once
 * it has stopped moving, reports the scroll offset in pixels to its OnScrollStopListner.
 */
public class ScaleScrollView extends ScrollView {
	private static final int DELAY = 100;
	private OnScrollStopListner listener;
	private int initialPosition;
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (initialPosition == y) {
				if (listener != null) {
					listener.onScrollChange(y);
				}
			} else {
				initialPosition = y;
				postDelayed(scrollerTask, DELAY);
			}
		}
	};

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStopListner(OnScrollStopListner listener) {
		this.listener = listener;
	}

	public void startScrollerTask() {
		removeCallbacks(scrollerTask);
		initialPosition = getScrollY();
		postDelayed(scrollerTask, DELAY);
	}

	public interface OnScrollStopListner {
		void onScrollChange(int index);
	}
}
