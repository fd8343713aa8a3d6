/*
 * Keeps one child per adapter item, placed side by side from x 0 in adapter order. It scrolls by
 * moving its own scroll offset between 0 and mMaxX. A data change or a new adapter sets
 * mDataChanged, so the next measure pass rebuilds all children; layout then places them and
 * recomputes mMaxX. A GestureDetector sees every touch: drags scroll directly, flings run through
 * the Scroller, and taps map the touch x to a child index, which equals the adapter position.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls sideways (drag and fling). It holds a view for every
 * item of its adapter, so it suits the short lists of filters and garments it shows. Taps and long
 * presses go to the AdapterView item listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged = true;
	/**
	 * The largest scroll offset: the children's total width minus the view's width, never below 0.
	 */
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the distance since the last event and is positive when the finger moves
				// left, so adding it moves the content with the finger.
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling (negative vx) must raise the
				// offset; the bounds 0..mMaxX keep the fling inside the content.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int position = positionAt(e);
				if (position >= 0) {
					performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e);
				if (position >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
							getChildAt(position), position, mAdapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Resets the scroll so the old offset does not carry over to new content.
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			scrollTo(clamp(getChildAt(position).getLeft()), 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			// The old rows are not recycled: every item gets a fresh view.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Children are measured at their natural width and at most the given height, unless the
		// height itself is unbounded.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Width always takes the given size; height is exact when fixed, otherwise the tallest
		// child limited by the spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				heightMode == MeasureSpec.EXACTLY ? height : resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: children totalling 900px in a 600px view give mMaxX 300; if they all fit, mMaxX
		// is 0.
		mMaxX = Math.max(0, x - (right - left));
		// Re-clamps in case the content has shrunk below the current offset.
		scrollTo(clamp(getScrollX()), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The detector sees every event, even those a child consumes; the event counts as handled
		// if either of them handled it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		// Returns true while a fling runs; each frame scrolls to the next position and asks for
		// another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	private int positionAt(MotionEvent e) {
		// Adds the scroll offset to convert view coordinates into the content coordinates the
		// children were laid out in.
		int x = (int) e.getX() + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				return i;
			}
		}
		return -1;
	}
}
