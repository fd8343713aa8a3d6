package com.tellavo.shine.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can zoom (pinch, 1x to 4x) and move (drag); a double tap or a new bitmap
 * puts it back. The zoom is drawn on top of the scale type, so setScaleType keeps working, and a
 * screenshot of the view shows the picture as the user framed it.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private float mScale = 1f;
	private float mTransX;
	private float mTransY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
						invalidate();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mTransX -= dx;
				mTransY -= dy;
				invalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				reset();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		reset();
	}

	private void reset() {
		mScale = 1f;
		mTransX = 0;
		mTransY = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(mTransX, mTransY);
		canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
