/*
 * Places children row by row in the order added, skipping GONE ones. Measure and layout apply the
 * same wrap test, so the measured height fits the rows that layout places. A row breaks before a
 * child that would pass the right edge, unless that child is first in its row; it is then placed
 * even when wider than the row.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout for tag views: children sit side by side and wrap onto a new line when the row is
 * full, with 8dp between them both ways.
 */
public class InviteFrientView extends ViewGroup {
	private int mSpacing;

	public InviteFrientView(Context context) {
		this(context, null);
	}

	public InviteFrientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an unbounded width nothing wraps, and all children share one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth && !unbounded) {
				x = 0;
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			// After each child, x runs one spacing past it, so the width below subtracts that
			// spacing back.
			x += w + mSpacing;
			// Example: with maxWidth 300, spacing 16 and children 120 wide, x goes 136 then 272;
			// the third child needs 272 + 120 > 300, so it starts a new row.
			width = Math.max(width, x - mSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxX = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The same test as in onMeasure, shifted by the left padding.
			if (x > getPaddingLeft() && x + w > maxX) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
