package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The item views of the layout, laid out on a circle around the centre of this view, starting at
 * the top and going clockwise. Opening makes the menu visible and moves the items out from the
 * centre; closing moves them back and then hides the menu. A tap on an item reports it with its
 * index among the children and closes the menu.
 */
public class ArcMenu extends ViewGroup {

	public interface OnMenuItemClickListener {
		void onMenuClick(View view, int pos);
	}

	private static final int DURATION = 300;

	private OnMenuItemClickListener onMenuItemClickListener;
	private boolean open;

	public ArcMenu(Context context) {
		super(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int pos = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuClick(v, pos);
					}
					if (open) {
						toggleMenu(DURATION);
					}
				}
			});
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void showView() {
		setVisibility(VISIBLE);
		if (!open) {
			toggleMenu(DURATION);
		}
	}

	public void toggleMenu(int duration) {
		open = !open;
		if (open) {
			setVisibility(VISIBLE);
		}
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float dx = cx - (child.getLeft() + child.getRight()) / 2f;
			float dy = cy - (child.getTop() + child.getBottom()) / 2f;
			child.animate().cancel();
			if (open) {
				child.setTranslationX(dx);
				child.setTranslationY(dy);
				child.setAlpha(0);
				child.animate().translationX(0).translationY(0).alpha(1).setDuration(duration);
			} else if (i == getChildCount() - 1) {
				child.animate().translationX(dx).translationY(dy).alpha(0).setDuration(duration)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								if (!open) {
									setVisibility(INVISIBLE);
								}
							}
						});
			} else {
				child.animate().translationX(dx).translationY(dy).alpha(0).setDuration(duration);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		int radius = Math.min(r - l, b - t) / 3;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double angle = 2 * Math.PI * i / count - Math.PI / 2;
			int x = cx + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
			int y = cy + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
