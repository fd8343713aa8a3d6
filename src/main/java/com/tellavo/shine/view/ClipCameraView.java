package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Transparent surface over the camera preview that draws the square photo area (width x width,
 * at the top) as a 3x3 grid. The width goes to the ClipCallback once known, so the camera screen
 * can fit its focus area and bottom bar around the square.
 */
public class ClipCameraView extends SurfaceView implements SurfaceHolder.Callback {
	private ClipCallback callback;

	public ClipCameraView(Context context) {
		this(context, null);
	}

	public ClipCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Above the preview surface, below the window's own views.
		setZOrderMediaOverlay(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this);
	}

	public void setCallback(ClipCallback callback) {
		this.callback = callback;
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
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint paint = new Paint();
		paint.setColor(0x88FFFFFF);
		paint.setStrokeWidth(2);
		for (int i = 1; i < 3; i++) {
			canvas.drawLine(i * width / 3f, 0, i * width / 3f, width, paint);
			canvas.drawLine(0, i * width / 3f, width, i * width / 3f, paint);
		}
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public interface ClipCallback {
		void clipCallback(int width);
	}
}
