/*
 * Provides a base FragmentActivity that sets its layout from getContentViewId, builds error
 * dialogs for ids 4000 to 4003, and shows one reusable loading dialog. It differs from
 * AbsEncActivity in three ways: it starts no push agent, its error panel shows the error code as
 * well as the message, and it has only the text-free loading dialog. For a retry,
 * notifyReloadByErrDlg must store the request before a dialog click reaches retryLoadData, which
 * passes the stored values to a new Controler; otherwise Controler gets null and zero.
 */
package com.tellavo.shine.frame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.network.NetworkError;
import com.tellavo.shine.view.LoadingDialog;

public abstract class AbsEncFragActivity extends FragmentActivity implements
		IEnActivity, DialogInterface.OnClickListener {

	private int mCallbackId;
	private int mfragIndex;
	private View mView;
	private CacheParams mCacheParams;
	private com.tellavo.shine.frame.Callback.ICallback mCallback;

	public LoadingDialog netLoadDialog;
	public LayoutInflater mInflater;
	protected View mProgressView;
	public Controler mControler;

	/**
	 * Back dismisses the loading dialog despite setCancelable(false); returning false passes the
	 * key on to the dialog.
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
		// 0 leaves setting the content view to the subclass.
		int cid = getContentViewId();
		if (cid != 0) {
			setContentView(cid);
		}
		mInflater = getLayoutInflater();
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
		// Swallows the exception dismissDialog throws for an id that was never shown.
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
		// The ids share one panel; 4000 gets no text from onPrepareDialog, so it keeps the
		// layout's own text.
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
		TextView errcodeView = (TextView) dialog.findViewById(R.id.errcode);
		TextView errmsgView = (TextView) dialog.findViewById(R.id.errmsg);
		// The displayed code is the NetworkError code, so dialog 4003 shows "1" while 4001 and
		// 4002 show their own ids.
		errcodeView.setText(String.valueOf(err.errCode));
		errmsgView.setText(err.errMsg);
		return dialog;
	}

	/**
	 * 显示获取被加载数据状态
	 */
	protected void showProgress(View v, boolean showloading) {
		// Null is ignored, so callers without a progress footer need no check.
		if (v == null)
			return;
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
		// Toggles between loading and error: true hides the error footer and shows the bar, false
		// does the reverse.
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
		// Any button on a dialog wired to this listener reruns the last stored request.
		retryLoadData();
	}

	protected void retryLoadData() {
		mControler = new Controler(this, mView, mCallbackId, mCacheParams,
				mCallback, mfragIndex);
	}

	@Override
	public void notifyReloadByErrDlg(int callbackId, View v,
			CacheParams cacheParams, com.tellavo.shine.frame.Callback.ICallback callback, int fragIndex) {
		// Only the latest request is kept; each call overwrites the previous one.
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
		// The dialog is built once, with its back-key listener, and then reused.
		if (null == netLoadDialog) {
			netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog);
			netLoadDialog.setCancelable(false);
			netLoadDialog.setOnKeyListener(onKeyListener);
		}
		netLoadDialog.show();
	}

	/**
	 * 取消进度条对话框
	 */
	public void closeloadDialog() {
		// Does nothing if the dialog was never built or is already hidden.
		if (null != netLoadDialog && netLoadDialog.isShowing()) {
			netLoadDialog.dismiss();
		}
	}
	
	
	
}
