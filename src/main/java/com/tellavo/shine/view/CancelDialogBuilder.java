/*
 * Builds a full-screen dialog in code: a white 280dp panel holding the title and a two-button row,
 * on a dimmed background. The constructor creates the views and wires the show and background
 * listeners. The chainable setters then change the text, the button handlers, the animation length
 * and the outside-tap behaviour. mDuration is read only when the dialog shows, so withDuration
 * must run before show(). Subclasses reach the panel through mPanel.
 */
package com.tellavo.shine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellavo.shine.frame.BaseEffects;
import com.tellavo.shine.frame.CancelClassDialog;

/**
 * Full-screen confirm dialog: a title over two buttons, button 1 on the left and button 2 on the
 * right. Setters chain before show(), like the other dialogs of this package.
 */
public class CancelDialogBuilder extends Dialog {
	/**
	 * Holds the title at index 0 and the button row after it; ClothesDialog inserts its field at
	 * index 1, between them.
	 */
	protected LinearLayout mPanel;
	private TextView mTitle;
	private TextView mButton1;
	private TextView mButton2;
	/**
	 * -1 keeps the effect's own length; any other value is used as its absolute value, so -200
	 * gives 200.
	 */
	private int mDuration = -1;
	private boolean isCancelable = true;

	public CancelDialogBuilder(Context context) {
		// The default texts are a give-up question as the title, the cancel word on button 1 and
		// the confirm word on button 2.
		this(context, "确定要放弃吗？", "取消", "确定");
	}

	protected CancelDialogBuilder(Context context, String title, String button1, String button2) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		float dp = context.getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(0x99000000);
		mPanel = new LinearLayout(context);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		mPanel.setBackgroundColor(Color.WHITE);
		// Clickable so that taps on the panel do not reach the background.
		mPanel.setClickable(true);
		mTitle = new TextView(context);
		mTitle.setText(title);
		mTitle.setTextSize(16);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setGravity(Gravity.CENTER);
		int pad = (int) (20 * dp);
		mTitle.setPadding(pad, pad, pad, pad);
		mPanel.addView(mTitle);
		LinearLayout buttons = new LinearLayout(context);
		mButton1 = button(context, button1, dp);
		mButton2 = button(context, button2, dp);
		// Width 0 with weight 1 on each button splits the row evenly, so on the 280dp panel each
		// button is 140dp wide and 44dp tall.
		buttons.addView(mButton1, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
		buttons.addView(mButton2, new LinearLayout.LayoutParams(0, (int) (44 * dp), 1));
		mPanel.addView(buttons);
		root.addView(mPanel, new FrameLayout.LayoutParams((int) (280 * dp),
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		// The effect runs on every show, using whatever mDuration holds at that moment.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				start(CancelClassDialog.class);
			}
		});
		// Taps on the dim area around the panel dismiss the dialog unless
		// isCancelableOnTouchOutside(false) was called.
		root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCancelable) {
					dismiss();
				}
			}
		});
	}

	/**
	 * Plain centred text used as a button; it has no click handler until setButton1Click or
	 * setButton2Click sets one.
	 */
	private static TextView button(Context context, String text, float dp) {
		TextView b = new TextView(context);
		b.setText(text);
		b.setTextSize(15);
		b.setTextColor(0xFF333333);
		b.setGravity(Gravity.CENTER);
		return b;
	}

	/**
	 * Builds a new dialog on every call; dialogs are not shared.
	 */
	public static CancelDialogBuilder getInstance(Context context) {
		return new CancelDialogBuilder(context);
	}

	public CancelDialogBuilder setTitleText(String text) {
		mTitle.setText(text);
		return this;
	}

	public CancelDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public CancelDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public CancelDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	/**
	 * Sets both the dim-area check above and the dialog's own outside-touch flag, so the two
	 * always agree.
	 */
	public CancelDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		isCancelable = cancelable;
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Creates the effect by reflection, so the class needs an accessible no-argument constructor.
	 * If that throws InstantiationException or IllegalAccessException, the trace is printed and
	 * the panel shows without animation.
	 */
	private void start(Class mclass) {
		try {
			BaseEffects animator = (BaseEffects) mclass.newInstance();
			if (mDuration != -1) {
				animator.setDuration(Math.abs(mDuration));
			}
			animator.start(mPanel);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
