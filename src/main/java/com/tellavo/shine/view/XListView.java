/*
 * Turns vertical drags into a refresh or next-page request. Dragging down at the top of the list
 * grows a header that starts at zero height; released past one row's height it calls
 * onXListViewRefresh and stays open until stopRefresh, otherwise it closes. Dragging up at the
 * last row adds up the distance; released past half a row, or when the footer text is tapped, it
 * calls onXListViewLoadMore. The refreshing and loading flags block repeat calls, and each loads
 * blocks the other until stopRefresh or stopLoadMore clears it.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page, when pulled up at the end of the list or tapped. Each request is made once until
 * stopRefresh or stopLoadMore ends it.
 */
public class XListView extends ListView {

	public interface OnXListViewListener {
		void onXListViewRefresh(View view);

		void onXListViewLoadMore(View view);
	}

	private static final float PULL_RATIO = 1.8f;

	private OnXListViewListener listener;
	private LinearLayout header;
	private TextView headerText;
	private LinearLayout footer;
	private TextView footerText;
	private int headerHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private float lastY = -1;
	private float pulledUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One 60 dp row in pixels (120 px at density 2). It is the row height of both texts and
		// the pull distance needed to release a refresh.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		// Zero height hides the header until a drag sets its height; bottom gravity keeps its text
		// against the list's first row while it grows.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		addHeaderView(header, null, false);

		// The footer's text is hidden rather than the footer itself: a GONE list footer keeps its space.
		footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hides the footer text until the caller turns paging on.
		setPullLoadEnable(false);
	}

	public void setOnXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
		// Keeps the loading label when paging is switched while a load is still running.
		footerText.setText(loading ? "正在加载..." : "查看更多");
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, however often an adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	private void setHeaderHeight(int height) {
		// Heights below zero, from pushing up past a closed header, are clamped to zero.
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
		if (refreshing) {
			headerText.setText("正在刷新...");
		} else {
			headerText.setText(height > headerHeight ? "松开刷新" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && !refreshing) {
			loading = true;
			footerText.setText("正在加载...");
			if (listener != null) {
				listener.onXListViewLoadMore(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY of -1 means the gesture has no previous point. Seeding it here makes the first
		// move's delta zero when the down event was never seen.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = header.getLayoutParams().height;
			// Upward moves also pass while the header is open, so the same line shrinks it.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || visible > 0)) {
				// The header follows the finger at 1/1.8 of its speed: a 36 px move adds 20 px.
				setHeaderHeight(visible + (int) (deltaY / PULL_RATIO));
				setSelection(0);
				// Consuming the move keeps the list from scrolling under the header.
				return true;
			}
			// getCount includes header and footer, so this means the footer is on screen.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				pulledUp -= deltaY;
			}
			break;
		default:
			// Any action other than down or move, including up and cancel, ends the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && header.getLayoutParams().height > 0) {
				if (pullRefreshEnable && !refreshing && header.getLayoutParams().height > headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					if (listener != null) {
						listener.onXListViewRefresh(this);
					}
				} else if (!refreshing) {
					setHeaderHeight(0);
				}
			}
			// With a 120 px row the pull must exceed 60 px.
			if (pulledUp > headerHeight / 2 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
