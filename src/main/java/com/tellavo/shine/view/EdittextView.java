package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field. The app ships no font file in assets, so it keeps the system font.
 */
public class EdittextView extends EditText {

	public EdittextView(Context context) {
		super(context);
	}

	public EdittextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
