/*
 * A TextView that reports its current width to a registered callback each time it draws; with no
 * callback set, it behaves as a plain TextView.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCallBack extends TextView {

	public TextViewCallBack(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewCallBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewCallBack(Context context) {
		super(context);
	}

	/**
	 * Runs on every redraw, so the callback may get the same width many times.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(callback!=null){
			callback.textCallback(getWidth());
		}
	}
	private TextViewCallback callback;
	public void setCallback(TextViewCallback callback) {
		this.callback = callback;
	}
	public interface TextViewCallback{
		public void textCallback(int endx);
	}
}
