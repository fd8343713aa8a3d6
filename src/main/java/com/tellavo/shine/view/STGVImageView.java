package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for a staggered grid cell: once the adapter sets the picture's size in mWidth and
 * mHeight, it takes the width it is given and the height that keeps that aspect ratio, so the
 * cell has its final size before the picture loads.
 */
public class STGVImageView extends ImageView {

	public int mWidth;
	public int mHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth <= 0 || mHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width * mHeight / mWidth);
	}
}
