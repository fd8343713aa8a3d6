/*
 * A full-screen dialog that shows a title, one text input and two buttons; the caller supplies
 * each button's handler. The constructor inflates dialog_jiage and wires a show listener, which
 * reveals the parent panel and runs a Fall effect on the main container. It also wires a tap on
 * that container, which dismisses the dialog while the cancel flag is set. The setters return
 * this, so they chain after getInstance and before show(). withDuration only matters if it is
 * called before the dialog is shown.
 */
package com.tellavo.shine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.BaseEffects;
import com.tellavo.shine.frame.Fall;

public class ClothesDialogJia extends Dialog implements DialogInterface{
	private LinearLayout mLinearLayoutView;
	private RelativeLayout mRelativeLayoutView;
	private LinearLayout mLinearLayoutTopView;
	private View mDialogView;
	/**
	 * -1 is a sentinel that means "keep the effect's own duration". start() overrides the duration
	 * only for other values and passes the absolute value, so -300 becomes 300.
	 */
	private int mDuration = -1;
	private static int mOrientation = 1;
	/**
	 * Only the tap on the main container reads this flag. The two cancel setters keep it in step
	 * with Dialog's own settings.
	 */
	private boolean isCancelable =true;


	public ClothesDialogJia(Context context) {
		super(context);
		init(context);
	}

	public ClothesDialogJia(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onCreate runs on the first show, after the constructor has set the content view. The
		// window is stretched in both directions here so that the container covers the whole
		// screen.
		WindowManager.LayoutParams  mBottomLayoutParams=getWindow()
				.getAttributes();
		mBottomLayoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		
		mBottomLayoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(mBottomLayoutParams);
		

	}
	/**
	 * This builds a new dialog on every call, so earlier dialogs are never reused.
	 */
	public static ClothesDialogJia getInstance(Context context){
		return new ClothesDialogJia(context ,R.style.dialog_untran );
	}
	/**
	 * Both constructors call this, so the views are looked up before any setter runs. The setters'
	 * findViewById calls rely on this layout holding their ids.
	 */
	private void init(Context context) {
	
		mDialogView = View.inflate(context, R.layout.dialog_jiage, null);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
		mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
		mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
		setContentView(mDialogView);
		

		
		// The panel is revealed and the effect started on each show, not at construction. That is
		// why a duration set later through withDuration still applies.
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

	public ClothesDialogJia withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	

	public ClothesDialogJia setButton1Click(View.OnClickListener click) {
		mDialogView.findViewById(R.id.c_com).setOnClickListener(click);
		return this;
	}
	public ClothesDialogJia setButton2Click(View.OnClickListener click) {
		mDialogView.findViewById(R.id.c_cancle).setOnClickListener(click);
		return this;
	}
	/**
	 * Reads the input's text at call time, so it belongs in a button handler rather than before
	 * show().
	 */
	public  String getEdit() {
		EdittextView et = (EdittextView) mDialogView.findViewById(R.id.input_et);
		return et.getText().toString();
	}
	public ClothesDialogJia setEditType() {
		EdittextView et = (EdittextView) mDialogView.findViewById(R.id.input_et);
		// Plain text, with the keyboard asked to capitalise the first letter of each word.
		et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		return this;
	}
	/**
	 * Updates both the flag for the container tap and Dialog's outside-touch setting, so the two
	 * dismiss paths agree.
	 */
	public ClothesDialogJia isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelable =cancelable;
		this.setCanceledOnTouchOutside(cancelable);
		return this;
	}
	/**
	 * Dialog.setCancelable also decides whether the back key closes the dialog. The container tap
	 * follows the same flag.
	 */
	public ClothesDialogJia isCancelable(boolean cancelable) {
		this.isCancelable =cancelable;
		this.setCancelable(cancelable);
		return this;
	}
	public ClothesDialogJia setDialogTitle(String text) {
		BrandTextView  tv= (BrandTextView) mDialogView.findViewById(R.id.c_title);
		tv.setText(text);
		return this;
	}

	

	

	/**
	 * Creates the effect through the class's no-argument constructor. If creation fails, the stack
	 * trace is only printed and the dialog stays shown with no animation. The effect always
	 * animates the main container.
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
