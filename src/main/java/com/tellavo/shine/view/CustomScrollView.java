package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that tells its InputCallback when the user drags it, so the screen can close the
 * comment input.
 */
public class CustomScrollView extends ScrollView {
	private InputCallback callback;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInputCallback(InputCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && callback != null) {
			callback.onInputCallback();
		}
		return super.onTouchEvent(ev);
	}

	public interface InputCallback {
		void onInputCallback();
	}
}
