/*
 * Wraps a horizontal LinearLayout in the scroll view and refills it from the adapter on every
 * setAdapter and every data change. mSelected survives refills, so the marked tab stays marked
 * when the data changes. A tap moves the selection first and then calls the listener.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab strip: shows every item of its adapter in a row, marks the tapped one selected and reports
 * it to its OnNavigationItemClickListener. The first item starts selected.
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout mItems;
	private BaseAdapter mAdapter;
	private OnNavigationItemClickListener mListener;
	/**
	 * An index into the adapter; setAdapter resets it to 0.
	 */
	private int mSelected = 0;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only onChanged is handled; every item view is rebuilt, with the selection kept at
			// mSelected.
			fillItems();
		}
	};

	public NavigationHorizontalScrollView(Context context) {
		this(context, null);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mItems = new LinearLayout(context);
		addView(mItems);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mSelected = 0;
		fillItems();
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener) {
		mListener = listener;
	}

	private void fillItems() {
		mItems.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// A null convertView each time, so every item is created fresh rather than reused.
			View item = mAdapter.getView(i, null, mItems);
			item.setSelected(i == mSelected);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					if (mListener != null) {
						mListener.click(v, position);
					}
				}
			});
			mItems.addView(item);
		}
	}

	/**
	 * Updates the selected flag on each existing child without rebuilding the items.
	 */
	private void select(int position) {
		mSelected = position;
		for (int i = 0; i < mItems.getChildCount(); i++) {
			mItems.getChildAt(i).setSelected(i == position);
		}
	}

	public interface OnNavigationItemClickListener {
		void click(View view, int position);
	}
}
