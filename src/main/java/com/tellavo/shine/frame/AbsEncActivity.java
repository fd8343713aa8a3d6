/*
 * Provides a base activity that sets its layout from getContentViewId, starts the push agent on
 * create, builds error dialogs for ids 4000 to 4003 through the onCreateDialog and onPrepareDialog
 * callbacks, and shows one reusable loading dialog. A reload works in two steps:
 * notifyReloadByErrDlg stores a request's parameters, and a later dialog click calls
 * retryLoadData, which builds a new Controler from them. If no notify came first, the Controler
 * receives null views and zero ids.
 */
package com.tellavo.shine.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.network.NetworkError;
import com.tellavo.shine.view.LoadingDialog;

public abstract class AbsEncActivity extends Activity implements
		IEnActivity, DialogInterface.OnClickListener {

	private int mCallbackId;
	private int mfragIndex;
	private View mView;
	private CacheParams mCacheParams;
	private Callback.ICallback mCallback;

	public LoadingDialog netLoadDialog;
	public LayoutInflater mInflater;
	protected View mProgressView;
	public Controler mControler;

	/**
	 * Back dismisses the loading dialog even though it is not cancelable; returning false lets the
	 * dialog handle the key as well.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (netLoadDialog.isShowing()) {
					netLoadDialog.dismiss();
				}
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A value of 0 means the subclass sets its own content view.
		int cid = getContentViewId();
		if (cid != 0) {
			setContentView(cid);
		}
		mInflater = getLayoutInflater();

		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 由子类实现布局设置
	 */
	public abstract void initViews();

	/**
	 * 由子类实现启动后初始化数据操作
	 */
	public abstract void initData();

	@Override
	public void onClick(View v) {

	}

	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void showPopupView(Object obj, int index) {

	}

	protected void dismisDialog(int id) {
		// dismissDialog throws when the id was never shown through showDialog; the exception is
		// swallowed so callers can dismiss without checking.
		try {
			dismissDialog(id);
		} catch (Exception e) {

		}
	}

	@SuppressWarnings("finally")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		// All four ids share one panel; 4000 gets no text in onPrepareDialog, so it shows whatever
		// the layout holds.
		case 4000:
		case 4001:
		case 4002:
		case 4003:
			dlg = new Dialog(this, R.style.CustomAlertDialog);
			View view = mInflater.inflate(R.layout.frame_util_err_msg_panel,
					null);
			dlg.setContentView(view);
			dlg.setOwnerActivity(this);
			break;
		default:
			break;
		}
		return dlg;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 4001:
			NetworkError err = new NetworkError(4001,
					getString(R.string.errmsg_nonetwork));
			setDialogError(dialog, err);
			break;
		case 4002:
			err = new NetworkError(4002,
					getString(R.string.errmsg_network_error));
			setDialogError(dialog, err);
			break;
		case 4003:
			// The error code is 1 rather than 4003, but only the message text is displayed here.
			err = new NetworkError(1,
					getString(R.string.errmsg_network_missing_param));
			setDialogError(dialog, err);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	private Dialog setDialogError(Dialog dialog, NetworkError err) {
		TextView errmsgView = (TextView) dialog.findViewById(R.id.errmsg);
		errmsgView.setText(err.errMsg);
		return dialog;
	}

	/**
	 * 显示获取被加载数据状态
	 */
	protected void showProgress(View v, boolean showloading) {
		// A null view is ignored, so screens without a progress footer can call this freely.
		if (v == null)
			return;
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
		// Exactly one of the progress bar and the error footer is visible: true shows loading,
		// false shows the error state.
		if (showloading) {
			v.findViewById(R.id.error_footer).setVisibility(View.GONE);
			v.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.error_footer).setVisibility(View.VISIBLE);
			v.findViewById(R.id.progressBar).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button on a dialog that uses this activity as its listener triggers a reload.
		retryLoadData();
	}

	protected void retryLoadData() {
		mControler = new Controler(this, mView, mCallbackId, mCacheParams,
				mCallback, mfragIndex);
	}

	@Override
	public void notifyReloadByErrDlg(int callbackId, View v,
			CacheParams cacheParams, Callback.ICallback callback, int fragIndex) {
		// These fields hold only the most recent request, so a second call replaces the parameters
		// of the first.
		mView = v;
		mCallbackId = callbackId;
		mCacheParams = cacheParams;
		mCallback = callback;
		mfragIndex = fragIndex;
	}

	/**
	 * 启动进度条对话框
	 */
	public void showloadDialog() {
		// The dialog is created once and then reused by every later call.
		if (null == netLoadDialog) {
			netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog);
			netLoadDialog.setCancelable(false);
			netLoadDialog.setOnKeyListener(onKeyListener);
		}
		netLoadDialog.show();
	}
	
	public void showloadDialog(String showCont) {
		if (null == netLoadDialog) {
			// The text applies only when the dialog is first created; if it already exists, a
			// later call with new text shows the old dialog unchanged.
			netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog, showCont);
			netLoadDialog.setCancelable(false);
			netLoadDialog.setOnKeyListener(onKeyListener);
		}
		netLoadDialog.show();
	}

	/**
	 * 取消进度条对话框
	 */
	public void closeloadDialog() {
		// Safe to call when no dialog was ever created or when it is already hidden.
		if (null != netLoadDialog && netLoadDialog.isShowing()) {
			netLoadDialog.dismiss();
		}
	}
	
	
	
}
