/*
 * A full-screen dialog built from dialog_day_focus, whose two buttons (qx_dialog and qx_focus) get
 * their handlers from the caller through chained setters. The constructor inflates the layout and
 * wires a show listener that reveals the parent panel and runs a Fall effect on the main
 * container. It also wires a tap on that container, which dismisses the dialog while the cancel
 * flag is set. Settings such as withDuration must be applied before show() to affect the
 * animation.
 */
package com.tellavo.shine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.BaseEffects;
import com.tellavo.shine.frame.Fall;

public class DayFocusDialog extends Dialog implements DialogInterface{
	private LinearLayout mLinearLayoutView;
	private RelativeLayout mRelativeLayoutView;
	private LinearLayout mLinearLayoutTopView;
	private View mDialogView;
	/**
	 * -1 keeps the effect's default duration. Any other value is applied as its absolute value
	 * when the dialog is shown.
	 */
	private int mDuration = -1;
	private static int mOrientation = 1;
	/**
	 * Read by the main container's tap, and set together with Dialog's own cancel settings.
	 */
	private boolean isCancelable =true;


	public DayFocusDialog(Context context) {
		super(context);
		init(context);
	}

	public DayFocusDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This runs on the first show. Matching the parent in both directions makes the main
		// container fill the screen, so a tap anywhere outside the inner panel reaches its click
		// listener.
		WindowManager.LayoutParams  mBottomLayoutParams=getWindow()
				.getAttributes();
		mBottomLayoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		
		mBottomLayoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(mBottomLayoutParams);
		

	}
	/**
	 * This always returns a new dialog. Earlier dialogs are not
	 * reused.
	 */
	public static DayFocusDialog getInstance(Context context){
		return new DayFocusDialog(context ,R.style.dialog_untran );
	}
	/**
	 * Called from both constructors. The ids here carry the _login suffix, so this layout must
	 * provide parentPanel_login, main_login and topPanel_login.
	 */
	private void init(Context context) {
	
		mDialogView = View.inflate(context, R.layout.dialog_day_focus, null);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel_login);
		mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main_login);
		mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel_login);
		setContentView(mDialogView);
		

		
		// The panel becomes visible and the Fall effect starts only when the dialog is shown,
		// using whatever duration is current at that moment.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mLinearLayoutView.setVisibility(View.VISIBLE);
				start(Fall.class);
			}
		});
		mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isCancelable){
				dismiss();}
			}
		});
	}

	public DayFocusDialog withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	

	/**
	 * Both button setters return this for chaining. Each replaces any handler set earlier on that
	 * button.
	 */
	public DayFocusDialog setClose_dialog(View.OnClickListener click) {
		mDialogView.findViewById(R.id.qx_dialog).setOnClickListener(click);
		return this;
	}
	public DayFocusDialog setQx_focus(View.OnClickListener click) {
		mDialogView.findViewById(R.id.qx_focus).setOnClickListener(click);
		return this;
	}
	/**
	 * Keeps the tap-to-dismiss flag and Dialog's outside-touch setting in step.
	 */
	public DayFocusDialog isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelable =cancelable;
		this.setCanceledOnTouchOutside(cancelable);
		return this;
	}
	public DayFocusDialog isCancelable(boolean cancelable) {
		this.isCancelable =cancelable;
		this.setCancelable(cancelable);
		return this;
	}
	
	

	

	/**
	 * If the effect class cannot be instantiated, the error is printed and the dialog is shown
	 * without animation.
	 */
	private void start(Class mclass) {
		try {
			BaseEffects animator = (BaseEffects) mclass.newInstance();
			if (mDuration != -1) {
				animator.setDuration(Math.abs(mDuration));
			}
			animator.start(mRelativeLayoutView);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
