package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view. The app ships no font file in assets, so it keeps the system font.
 */
public class BrandTextView extends TextView {

	public BrandTextView(Context context) {
		super(context);
	}

	public BrandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
