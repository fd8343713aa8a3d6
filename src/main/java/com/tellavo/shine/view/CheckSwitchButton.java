/*
 * Replaces the CheckBox's box with its own drawing. Measuring asks for 50x30dp, drawing paints the
 * track and knob from isChecked, and setChecked redraws on every change.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox drawn as an on/off switch: a rounded track with the knob on the right when checked.
 */
public class CheckSwitchButton extends CheckBox {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mTrack = new RectF();

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A transparent button drawable hides the stock check box, so only the switch drawn in
		// onDraw shows.
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec),
				resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float r = h / 2;
		mTrack.set(0, 0, getWidth(), h);
		// The track is green when checked and light grey when not.
		mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFDDDDDD);
		canvas.drawRoundRect(mTrack, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's centre sits r from the near edge. On a 50x30dp switch at density 2
		// (100x60px), r is 30, so the centre is at x 70 when checked and x 30 when not, with
		// radius 30 - 4 = 26px.
		float cx = isChecked() ? getWidth() - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
	}
}
