/*
 * Adds nothing to RadioButton; both constructors pass straight through, so XML attributes and
 * styles apply unchanged.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button used for the SMS-code buttons.
 */
public class CustomRadioButton extends RadioButton {

	public CustomRadioButton(Context context) {
		super(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
