package com.tellavo.shine.gpu.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the OpenGL view that renders a picture through a GPUImageFilter: these machines
 * can't run OpenGL. It shows the picture, keeps the filter chosen without applying it, and gives
 * the picture back unchanged from getBitmapWithFilterApplied.
 */
public class GPUImageView extends FrameLayout {

	private ImageView mImageView;
	private Bitmap mBitmap;
	private GPUImageFilter mFilter;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
		requestRender();
	}

	public GPUImageFilter getFilter() {
		return mFilter;
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
	}

	public void requestRender() {
		mImageView.invalidate();
	}

	public Bitmap getBitmapWithFilterApplied() {
		return mBitmap;
	}
}
