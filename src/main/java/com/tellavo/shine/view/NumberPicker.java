package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks one value of [minValue, maxValue], shown as displayedValues[value - minValue] when those
 * are set. Three rows show the previous, chosen and next value: a vertical drag moves one step per
 * row height and a tap on the upper or lower row moves one step. Like android.widget.NumberPicker,
 * stepping past an end wraps to the other end when the range holds more values than the rows, and
 * only user steps reach the listener.
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private static final int ROWS = 3;

	private OnValueChangeListener onValueChangeListener;
	private int minValue;
	private int maxValue;
	private int value;
	private String[] displayedValues;
	private TextView[] rows = new TextView[ROWS];
	private float downY, lastY;
	private boolean dragged;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < ROWS; i++) {
			rows[i] = new TextView(context);
			rows[i].setGravity(Gravity.CENTER);
			rows[i].setSingleLine(true);
			rows[i].setTextSize(i == ROWS / 2 ? 20 : 16);
			rows[i].setTextColor(i == ROWS / 2 ? Color.BLACK : Color.GRAY);
			if (i == ROWS / 2) {
				rows[i].setTypeface(Typeface.DEFAULT_BOLD);
			}
			addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
		}
		update();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		onValueChangeListener = listener;
	}

	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		update();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		setValue(value);
	}

	public void setValue(int value) {
		this.value = Math.max(minValue, Math.min(maxValue, value));
		update();
	}

	public int getValue() {
		return value;
	}

	private boolean wraps() {
		return maxValue - minValue + 1 > ROWS;
	}

	/**
	 * The value step rows away from v, or min - 1 when that runs off a non-wrapping end.
	 */
	private int valueAt(int v, int step) {
		int n = v + step;
		if (n >= minValue && n <= maxValue) {
			return n;
		}
		if (!wraps()) {
			return minValue - 1;
		}
		int size = maxValue - minValue + 1;
		return minValue + ((n - minValue) % size + size) % size;
	}

	private String label(int v) {
		if (v < minValue) {
			return "";
		}
		if (displayedValues != null && v - minValue < displayedValues.length) {
			return displayedValues[v - minValue];
		}
		return String.valueOf(v);
	}

	private void update() {
		for (int i = 0; i < ROWS; i++) {
			rows[i].setText(label(valueAt(value, i - ROWS / 2)));
		}
	}

	private void step(int step) {
		int next = valueAt(value, step);
		if (next < minValue || next == value) {
			return;
		}
		int old = value;
		value = next;
		update();
		notifyChange(old, value);
	}

	protected void notifyChange(int oldVal, int newVal) {
		if (onValueChangeListener != null) {
			onValueChangeListener.onValueChange(this, oldVal, newVal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowHeight = rows[0].getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (rowHeight > 0) {
				while (event.getY() - lastY >= rowHeight) {
					lastY += rowHeight;
					dragged = true;
					step(-1);
				}
				while (lastY - event.getY() >= rowHeight) {
					lastY -= rowHeight;
					dragged = true;
					step(1);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged && Math.abs(event.getY() - downY) < rowHeight / 2) {
				int row = (int) (event.getY() / Math.max(1, rowHeight));
				if (row < ROWS / 2) {
					step(-1);
				} else if (row > ROWS / 2) {
					step(1);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
