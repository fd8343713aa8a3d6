package com.tellavo.shine.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Label, font and icon setters for a pull-to-refresh header or footer. Each one changes only what
 * the loading view displays.
 */
public interface ILoadingLayout {
	/**
	 * 设置下拉时刷新文字显示
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新时显示的刷新文字
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置放手时显示的文字
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置最后一次刷新到现在的时间
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);
	/**
	 * 设置自定义文字字体
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * 设置自定义加载图片
	 * @param drawable
	 */
	public void setLoadingDrawable(Drawable drawable);
	
}
