/*
 * Keeps the adapter's views as children in the items list and lays them out as a scrolling
 * two-column grid. fillItems changes items and requests a layout. onMeasure then fills lefts and
 * tops, which line up index for index with items, along with footerTop and contentHeight, and
 * onLayout places the children from them. Scrolling moves the whole group with scrollTo, clamped
 * by moveTo. Drags come from the touch methods, flings from the Scroller that computeScroll
 * advances, and draw paints a glow at an overrun end.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall grid: the adapter's views, in two columns of equal width, each placed at the foot of
 * the shorter column, with itemMargin around them and the footer view below all. It scrolls and
 * flings vertically; a tap on an item reports its adapter position, and scrolling the footer into
 * view asks the OnLoadmoreListener for more, once until the adapter's data changes.
 */
public class StaggeredGridView extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private static final int COLUMNS = 2;

	private ListAdapter adapter;
	/**
	 * Item views in adapter position order; index i is also the position clickAt reports.
	 */
	private List<View> items = new ArrayList<View>();
	private int[] lefts = new int[0];
	private int[] tops = new int[0];
	private View footerView;
	private int footerTop;
	private int contentHeight;
	private int itemMargin;
	private OnItemClickListener onItemClickListener;
	private OnLoadmoreListener onLoadmoreListener;
	/**
	 * Set when onLoadmore fires and cleared only by the data observer, so scrolling past the
	 * footer asks once until the adapter reports a change.
	 */
	private boolean loadingMore;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private EdgeEffect topEdge;
	private EdgeEffect bottomEdge;
	private int touchSlop;
	private int minFling;
	private int maxFling;
	private float downY, lastY;
	/**
	 * True once the gesture has moved past touchSlop vertically, or when it began on a running
	 * fling.
	 */
	private boolean dragging;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadingMore = false;
			fillItems();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		maxFling = config.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context);
		topEdge = new EdgeEffect(context);
		bottomEdge = new EdgeEffect(context);
		// Without this, a ViewGroup skips draw, and with it the edge glows.
		setWillNotDraw(false);
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter loses the observer and all its item views, so fillItems below reuses
		// none of them.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		for (View item : items) {
			removeView(item);
		}
		items.clear();
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	public void setFooterView(View footerView) {
		if (this.footerView != null) {
			removeView(this.footerView);
		}
		this.footerView = footerView;
		addView(footerView);
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		onLoadmoreListener = listener;
	}

	/**
	 * Asks the adapter for every item view, handing back the view it gave last time at that
	 * position to be reused.
	 */
	private void fillItems() {
		// A null adapter counts as zero items, so the trim below removes every item view.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < items.size() ? items.get(i) : null;
			View view = adapter.getView(i, old, this);
			// A view the adapter returned again stays as it is; a new one replaces the old at that
			// index or is appended.
			if (view != old) {
				if (old != null) {
					removeView(old);
					items.set(i, view);
				} else {
					items.add(view);
				}
				addView(view);
			}
		}
		while (items.size() > count) {
			removeView(items.remove(items.size() - 1));
		}
		// Only onMeasure resizes lefts and tops to match items, and onLayout indexes them by item,
		// so any change to items needs this layout pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 720 and itemMargin 10 give (720 - 30) / 2 = 345 per column, with a margin
		// left of, between and right of the columns.
		int columnWidth = Math.max(0, (width - itemMargin * (COLUMNS + 1)) / COLUMNS);
		int[] bottoms = new int[COLUMNS];
		for (int c = 0; c < COLUMNS; c++) {
			bottoms[c] = itemMargin;
		}
		lefts = new int[items.size()];
		tops = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), childHeightSpec(item));
			// Takes the column with the smallest bottom; ties keep the lower index. In the
			// example, a first item 200 high goes to column 0 at left 10, top 10, making that
			// bottom 220, and a second goes to column 1 at left 365.
			int column = 0;
			for (int c = 1; c < COLUMNS; c++) {
				if (bottoms[c] < bottoms[column]) {
					column = c;
				}
			}
			lefts[i] = itemMargin + column * (columnWidth + itemMargin);
			tops[i] = bottoms[column];
			bottoms[column] += item.getMeasuredHeight() + itemMargin;
		}
		footerTop = 0;
		for (int c = 0; c < COLUMNS; c++) {
			footerTop = Math.max(footerTop, bottoms[c]);
		}
		contentHeight = footerTop;
		if (footerView != null) {
			footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec(footerView));
			contentHeight += footerView.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
	}

	/**
	 * A positive fixed height is kept exactly; wrap_content, match_parent or no params measure at
	 * natural height.
	 */
	private int childHeightSpec(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params != null && params.height > 0) {
			return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			item.layout(lefts[i], tops[i], lefts[i] + item.getMeasuredWidth(), tops[i] + item.getMeasuredHeight());
		}
		if (footerView != null) {
			footerView.layout(0, footerTop, footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
		}
		moveTo(getScrollY());
	}

	private int maxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	private void moveTo(int y) {
		scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires only while scrolling down (t grows), once the visible bottom reaches footerTop,
		// and never while the grid is empty.
		if (t > oldt && t + getHeight() >= footerTop && !items.isEmpty() && !loadingMore
				&& onLoadmoreListener != null) {
			loadingMore = true;
			onLoadmoreListener.onLoadmore();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			moveTo(y);
			// At the end of a fling that stopped at either end, the remaining velocity goes to
			// that end's glow.
			if (scroller.isFinished() && (y <= 0 || y >= maxScroll()) && Build.VERSION.SDK_INT >= 14) {
				int velocity = (int) ScrollerCompatIcs.getCurrVelocity(scroller);
				if (velocity > 0) {
					(y <= 0 ? topEdge : bottomEdge).onAbsorb(velocity);
				}
			}
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		boolean more = false;
		if (!topEdge.isFinished()) {
			int save = canvas.save();
			canvas.translate(0, getScrollY());
			topEdge.setSize(getWidth(), getHeight());
			more = topEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		if (!bottomEdge.isFinished()) {
			int save = canvas.save();
			// The glows draw in view coordinates, so the canvas follows the scroll; the bottom
			// glow moves to the bottom-right corner and turns 180 degrees to grow upward.
			canvas.translate(getWidth(), getScrollY() + getHeight());
			canvas.rotate(180);
			bottomEdge.setSize(getWidth(), getHeight());
			more |= bottomEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		if (more) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			// A touch landing on a running fling stops it and counts as a drag at once, so it
			// never becomes a click.
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Children get the events until this turns true; the rest of the gesture then comes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// onInterceptTouchEvent has already taken the down position.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Needed here too: when no child takes the down, later events skip
			// onInterceptTouchEvent.
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				// Moving the finger up raises the scroll. Example: a target of -30 in a view 600
				// high pulls the top glow by 0.05 before moveTo clamps the scroll to 0.
				int target = getScrollY() + (int) (lastY - ev.getY());
				lastY = ev.getY();
				if (target < 0) {
					topEdge.onPull((float) -target / getHeight());
				} else if (target > maxScroll()) {
					bottomEdge.onPull((float) (target - maxScroll()) / getHeight());
				}
				moveTo(target);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFling) {
					// The tracker gives finger velocity, so it is negated: a downward flick
					// scrolls toward the top, within 0 and maxScroll.
					scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
					postInvalidateOnAnimation();
				}
			} else {
				// A touch that never passed the slop is a tap; adding the scroll turns its y into
				// the children's layout coordinates.
				clickAt(ev.getX(), ev.getY() + getScrollY());
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			topEdge.onRelease();
			bottomEdge.onRelease();
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The first item holding the point wins; without a listener the tap does nothing.
	 */
	private void clickAt(float x, float y) {
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			if (x >= item.getLeft() && x < item.getRight() && y >= item.getTop() && y < item.getBottom()) {
				if (onItemClickListener != null) {
					playSoundEffect(SoundEffectConstants.CLICK);
					onItemClickListener.onItemClick(this, item, i, adapter.getItemId(i));
				}
				return;
			}
		}
	}
}
