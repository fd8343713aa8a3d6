package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button. The app ships no font file in assets, so it keeps the system font.
 */
public class ButtonView extends Button {

	public ButtonView(Context context) {
		super(context);
	}

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
