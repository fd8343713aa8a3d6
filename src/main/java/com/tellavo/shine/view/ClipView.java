package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame drawn over the picture. The frame is width x width at the top (square) or the
 * middle three quarters of that (3:4), the same area ClipPictureActivity cuts out of its
 * screenshot. Outside the frame a mask in the page colour (black or white) covers the picture;
 * while scaling, the frame border and a 3x3 grid show. Before a screenshot the activity turns
 * scaling off so the lines are not captured. The width goes to the ClipCallback once known, so
 * the pictures can be sized to the frame.
 */
public class ClipView extends View {
	private ClipCallback callback;
	private boolean isSquare;
	private boolean isScale;
	private boolean isBlack;
	private Paint mPaint = new Paint();

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(ClipCallback callback) {
		this.callback = callback;
	}

	public void setisSquare(boolean isSquare) {
		this.isSquare = isSquare;
	}

	public boolean isSquare() {
		return isSquare;
	}

	public void setScale(boolean isScale) {
		this.isScale = isScale;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	@Override
	protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted: the callback changes layout params, which must not happen during layout.
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.clipCallback(w);
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int left = isSquare ? 0 : width / 8;
		int right = isSquare ? width : width / 8 + width / 8 * 6;
		mPaint.setColor(isBlack ? 0xCC000000 : 0xCCFFFFFF);
		canvas.drawRect(0, 0, left, width, mPaint);
		canvas.drawRect(right, 0, width, width, mPaint);
		canvas.drawRect(0, width, width, height, mPaint);
		if (isScale) {
			mPaint.setColor(0xAAFFFFFF);
			mPaint.setStrokeWidth(2);
			float third = (right - left) / 3f;
			for (int i = 0; i <= 3; i++) {
				canvas.drawLine(left + i * third, 0, left + i * third, width, mPaint);
				canvas.drawLine(left, i * width / 3f, right, i * width / 3f, mPaint);
			}
		}
	}

	public interface ClipCallback {
		void clipCallback(int width);
	}
}
