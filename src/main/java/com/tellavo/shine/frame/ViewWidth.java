package com.tellavo.shine.frame;

import android.view.View;

/**
 * Size in pixels that a view asks for, also for one not laid out yet (a tag label just inflated).
 */
public class ViewWidth {

	public static int getWidth(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	public static int getHeight(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	private static void measure(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}
}
