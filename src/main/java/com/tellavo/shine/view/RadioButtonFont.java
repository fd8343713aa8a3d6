package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The app's radio button. The app ships no font file in assets, so it keeps the system font.
 */
public class RadioButtonFont extends RadioButton {

	public RadioButtonFont(Context context) {
		super(context);
	}

	public RadioButtonFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
