/*
 * A TextView that loads a font from the app's assets in its XML-inflation constructor and applies
 * it.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DigitalTextView extends TextView {
	
	public DigitalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface fontface = Typeface.createFromAsset(context.getAssets(), "fonts/HELVETICANEUELTPRO-TH.OTF");
		setTypeface(fontface);
	}

}
