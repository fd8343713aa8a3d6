package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field of AskSearchActivity; a plain EditText, pasting as any EditText does.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
