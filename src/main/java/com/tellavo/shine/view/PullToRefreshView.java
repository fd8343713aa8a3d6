package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container around one scrolling view (list, grid or scroll view) from the layout. When
 * that view is at its top, pulling down shows a header and, past the header's height, asks the
 * header listener for a refresh; when it is at its end, pulling up shows a footer and asks the
 * footer listener for more. The header or footer stays shown, and no new pull starts, until the
 * matching ...Complete call.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnPullToRefreshViewHeaderRefreshListener {
		void onPullToRefreshViewHeaderRefresh(PullToRefreshView view);
	}

	public interface OnPullToRefreshViewFooterRefreshListener {
		void onPullToRefreshViewFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnPullToRefreshViewHeaderRefreshListener headerListener;
	private OnPullToRefreshViewFooterRefreshListener footerListener;
	private boolean headerEnable;
	private boolean footerEnable;
	private boolean refreshing;
	private TextView header;
	private TextView footer;
	private View content;
	private int barHeight;
	private int touchSlop;
	private int pull = PULL_NONE;
	private float downY, lastY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		setOffset(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		params.topMargin = -barHeight;
		addView(header, 0, params);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setOnPullToRefreshViewHeaderRefreshListener(OnPullToRefreshViewHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnPullToRefreshViewFooterRefreshListener(OnPullToRefreshViewFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setHeaderEnable(boolean enable) {
		headerEnable = enable;
	}

	public void setFooterEnable(boolean enable) {
		footerEnable = enable;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		setOffset(0);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setOffset(0);
	}

	/**
	 * Scrolls this view itself: a negative offset brings the header (laid out above the top) into
	 * view, a positive one the footer (laid out below the content).
	 */
	private void setOffset(int offset) {
		scrollTo(0, offset);
		header.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		footer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		if (refreshing) {
			header.setText("正在刷新...");
			footer.setText("正在加载...");
		} else {
			header.setText(offset <= -barHeight ? "松开刷新" : "下拉刷新");
			footer.setText(offset >= barHeight ? "松开加载" : "上拉加载更多");
		}
	}

	/**
	 * Decides from a move of deltaY whether this gesture pulls the header down or the footer up.
	 */
	private int pullFor(float deltaY) {
		if (refreshing || content == null || Math.abs(deltaY) < touchSlop) {
			return PULL_NONE;
		}
		if (deltaY > 0 && headerEnable && headerListener != null && !content.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		if (deltaY < 0 && footerEnable && footerListener != null && !content.canScrollVertically(1)) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getRawY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			pull = pullFor(ev.getRawY() - downY);
			if (pull != PULL_NONE) {
				lastY = ev.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_NONE) {
				pull = pullFor(ev.getRawY() - downY);
				lastY = ev.getRawY();
				return true;
			}
			int offset = getScrollY() - (int) ((ev.getRawY() - lastY) * 0.4f);
			lastY = ev.getRawY();
			if (pull == PULL_DOWN) {
				setOffset(Math.max(-2 * barHeight, Math.min(0, offset)));
			} else {
				setOffset(Math.min(2 * barHeight, Math.max(0, offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull == PULL_DOWN && getScrollY() <= -barHeight) {
				refreshing = true;
				setOffset(-barHeight);
				headerListener.onPullToRefreshViewHeaderRefresh(this);
			} else if (pull == PULL_UP && getScrollY() >= barHeight) {
				refreshing = true;
				setOffset(barHeight);
				footerListener.onPullToRefreshViewFooterRefresh(this);
			} else if (!refreshing) {
				setOffset(0);
			}
			pull = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
