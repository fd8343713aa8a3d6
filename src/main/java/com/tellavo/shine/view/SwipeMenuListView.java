/*
 * Wraps the list's adapter so every row is a SwipeRow: the adapter's view, plus a menu from the
 * SwipeMenuCreator built on the row's first bind. The touch methods share downX, downY, touchRow
 * and swiping. A down picks the row under the finger and closes any other open row. A move then
 * chooses between list scrolling and a swipe, and while swiping the row's offset follows the
 * finger. On release the row settles open or shut, and openRow holds the one left open.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.tellavo.shine.network.bean.CommentsBean;

import java.util.List;

/**
 * ListView whose rows slide left to show a menu built by the SwipeMenuCreator. A click on a menu
 * item reports the row's adapter position (headers not counted) and the item's index; the row
 * closes again unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Null lets every row swipe; once set, index i is read as adapter position i.
	 */
	private List<CommentsBean> listCommentsBean;
	private int touchSlop;
	private float downX, downY;
	/**
	 * Row offset when the swipe began, so dragging an open row continues from the open position.
	 */
	private int startOffset;
	private boolean swiping;
	private SwipeRow touchRow;
	/**
	 * The one open row, closed by the next touch that lands elsewhere.
	 */
	private SwipeRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	/**
	 * Once the comments are set, only the rows whose comment has can_delete 1 open their menu.
	 */
	public void setListCommentsBean(List<CommentsBean> listCommentsBean) {
		this.listCommentsBean = listCommentsBean;
	}

	/**
	 * As tall as all its rows: the comment lists sit inside the details scroll views.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 lets ListView measure every row; the shift keeps the
		// size within what a measure spec holds.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapper makes every list row a SwipeRow, which down relies on to find the touched
		// row.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private boolean canSwipe(int position) {
		if (menuCreator == null) {
			return false;
		}
		if (listCommentsBean == null) {
			return true;
		}
		// A position past the end of the list, or a comment whose can_delete is not 1, gives no
		// swipe.
		return position < listCommentsBean.size()
				&& listCommentsBean.get(position).getCan_delete() == 1;
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		touchRow = null;
		// pointToPosition and getFirstVisiblePosition both count header rows, so the difference is
		// the child index; a header is no SwipeRow and leaves touchRow null.
		int position = pointToPosition((int) downX, (int) downY);
		if (position != INVALID_POSITION) {
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child instanceof SwipeRow) {
				touchRow = (SwipeRow) child;
			}
		}
		// Touching the open row keeps it open so it can be dragged back.
		if (openRow != null && openRow != touchRow) {
			openRow.smoothTo(0);
			openRow = null;
		}
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (touchRow == null) {
			return false;
		}
		// A mainly vertical move leaves the gesture to list scrolling, and the null touchRow stops
		// any later swipe in it.
		if (dy > touchSlop && dy > dx) {
			touchRow = null;
			return false;
		}
		if (dx > touchSlop && canSwipe(touchRow.position)) {
			swiping = true;
			startOffset = touchRow.offset;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			// Taking over sends a cancel to the child under the finger, so its press does not
			// become a click.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			// When the swipe starts here, ListView has been handling the gesture; the cancel copy
			// ends its press, scroll or click tracking first.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// The offset grows as the finger goes left. Example: with an open 200-pixel menu,
			// moving 50 pixels right gives 150; setOffset clamps to 0 through menuWidth.
			touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			// With menuWidth 200, an offset of 150 opens fully and 100 closes.
			boolean open = touchRow.offset > touchRow.menuWidth / 2;
			touchRow.smoothTo(open ? touchRow.menuWidth : 0);
			openRow = open ? touchRow : null;
		}
		return true;
	}

	/**
	 * A row: the adapter's view with the menu laid beside it on the right, outside the row until
	 * the offset slides both to the left.
	 */
	private class SwipeRow extends FrameLayout {
		View content;
		SwipeMenu menu;
		LinearLayout menuView;
		/**
		 * Sum of the menu item widths, the farthest the row slides; 0 with no menu.
		 */
		int menuWidth;
		/**
		 * Updated on each bind; menu clicks read it at click time.
		 */
		int position;
		int offset;
		Scroller scroller;

		SwipeRow(Context context) {
			super(context);
			scroller = new Scroller(context);
		}

		void bind(View view, int position) {
			// Only a view different from the current content replaces it; index 0 keeps the
			// content beneath the menu.
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(content, 0);
			}
			this.position = position;
			// Built once per row, so a recycled row keeps its first menu for every position it
			// shows.
			if (menu == null && menuCreator != null) {
				buildMenu();
			}
			// A recycled row now shows another position, so it is reset to shut and stops counting
			// as open.
			if (openRow == this) {
				openRow = null;
			}
			scroller.abortAnimation();
			setOffset(0);
		}

		private void buildMenu() {
			menu = new SwipeMenu();
			menuCreator.create(menu);
			menuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				button.setTextColor(item.getTitleColor());
				if (item.getBackground() != 0) {
					button.setBackgroundResource(item.getBackground());
				}
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener returning true keeps the row open; no listener, or false,
						// closes it.
						if (onMenuItemClickListener == null
								|| !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							smoothTo(0);
							if (openRow == SwipeRow.this) {
								openRow = null;
							}
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			// Right gravity sets the menu against the row's right edge; setOffset pushes it past
			// that edge while shut.
			addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}

		void setOffset(int value) {
			// Example: menuWidth 200 and offset 50 move the content 50 left and the menu 150
			// right, leaving its leftmost 50 pixels in view.
			offset = Math.max(0, Math.min(menuWidth, value));
			content.setTranslationX(-offset);
			if (menuView != null) {
				menuView.setTranslationX(menuWidth - offset);
			}
		}

		void smoothTo(int target) {
			// Animates the offset over 200 ms on the Scroller's x axis; computeScroll applies each
			// step.
			scroller.startScroll(offset, 0, target - offset, 0, 200);
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (scroller.computeScrollOffset()) {
				setOffset(scroller.getCurrX());
				postInvalidate();
			}
		}
	}

	private class MenuAdapter implements WrapperListAdapter {
		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// The wrapped adapter gets the row's previous content as convertView so it can reuse
			// it; anything not a SwipeRow gets a fresh row.
			View old = null;
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				old = row.content;
			} else {
				row = new SwipeRow(getContext());
			}
			row.bind(adapter.getView(position, old, parent), position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
