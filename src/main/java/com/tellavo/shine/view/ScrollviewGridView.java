package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it measures all its rows, so it is as tall as its content and the
 * outer ScrollView does the scrolling.
 */
public class ScrollviewGridView extends GridView {

	public ScrollviewGridView(Context context) {
		super(context);
	}

	public ScrollviewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
