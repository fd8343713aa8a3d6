/*
 * Subclass of NumberPicker that passes each user step to a listener typed on NumberPickerThree;
 * the base class moves the value, then calls notifyChange, which this class overrides.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same picker as NumberPicker, reporting to a listener of its own type.
 */
public class NumberPickerThree extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPickerThree picker, int oldVal, int newVal);
	}

	private OnValueChangeListener onValueChangeListener;

	public NumberPickerThree(Context context) {
		super(context);
	}

	public NumberPickerThree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		onValueChangeListener = listener;
	}

	/**
	 * No super call, so a listener set through the base class's setter hears nothing from this
	 * picker.
	 */
	@Override
	protected void notifyChange(int oldVal, int newVal) {
		if (onValueChangeListener != null) {
			onValueChangeListener.onValueChange(this, oldVal, newVal);
		}
	}
}
