/*
 * Lays out tag views as wrapped lines. setTags replaces all children with one clickable TagView
 * per Tag. onMeasure and onLayout then walk the children with the same rule: start a new line when
 * the next child would pass the right padding. onMeasure uses that walk only for the total height;
 * onLayout uses it to place the children. The two walks must stay identical or children land
 * outside the measured height.
 */
package com.tellavo.shine.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows Tags as TagViews flowing left to right in lines that wrap at the view's width, and
 * reports a click on one to the OnTagClickListener.
 */
public class TagListView extends LinearLayout {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private OnTagClickListener onTagClickListener;
	private int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Eight dp, used as the gap between tags and between lines and as each tag's side padding.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setTags(List<? extends Tag> tags) {
		removeAllViews();
		// Tags get half the spacing above and below.
		int padding = spacing / 2;
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setPadding(spacing, padding, spacing, padding);
			tagView.bind(tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxRight = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child may take at most the full width and any height it wants.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A line breaks only after it holds a child, so a tag wider than the view sits alone
			// on its line instead of leaving an empty line above it.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			// x ends up including the gap after the child, so the next fit test already counts
			// that gap.
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Width is always the width the parent offers. For two lines of 40 px tags with 16 px
		// spacing, the content height is 40 + 16 + 40, plus top and bottom padding.
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge comes from the laid-out bounds. onMeasure used the measure spec width
		// instead, so the two match only when the parent lays the view out at that width.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
