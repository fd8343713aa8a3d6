/*
 * Shows the page whose URL arrives in the "notice" intent extra in a WebView and lets it be
 * shared. The share button opens a bottom dialog whose icons route back to onClick. onClick hands
 * the URL and this activity, as PlatformActionListener, to ConstantsShare and closes the dialog.
 * onResume and onPause report page and session time to MobclickAgent, and a share cancel or error
 * shows a toast. onCallback passes network results to ActivityUtils and hides progress when that
 * returns false.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;

import java.util.HashMap;

public class BannerDetailActivity extends AbsEncActivity  implements Callback.ICallback,AdapterView.OnItemClickListener,PlatformActionListener{
	private WebView notice_details_web;
	private Context context;
	private String url = null;
	private final String mPageName = "NoticeDetail";
	public Dialog shareDialog=null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to SysApplication's list.
		SysApplication.getInstance().addActivity(BannerDetailActivity.this);
		setContentView(R.layout.activity_notice_detail);
		context = this;
		// Views come first because initData loads the URL into the WebView found here.
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.share_notic:
			showShareDialog();
			break;
		case R.id.wchat_iv:
			// The share icons get this listener only after showShareDialog has built shareDialog,
			// so it is set here; the Weibo and Douban calls receive no URL.
			ConstantsShare.getInstance().share_WxFriendB(context,url, this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv:
			ConstantsShare.getInstance().share_WxCircle_B(context,url, this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv:
			ConstantsShare.getInstance().share_QQFriend_B(context,url, this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv:
			ConstantsShare.getInstance().share_Sine(context, this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv:
			ConstantsShare.getInstance().share_Qzone_B(context,url, this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv:
			ConstantsShare.getInstance().share_DouBan(context, this);
			shareDialog.dismiss();
			break;
			
		}
	}

	@Override
	public void initData() {
		// url is also kept for the share calls in onClick.
		url = getIntent().getStringExtra("notice");
		notice_details_web.loadUrl(url);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("shine");
		notice_details_web = (WebView) findViewById(R.id.notice_details_web);
		// Lets the page lay out at its own viewport width.
		notice_details_web.getSettings().setUseWideViewPort(true);
		findViewById(R.id.share_notic).setOnClickListener(this);
	}

	@Override
	public void onCallback(int interFaceID, View view, CacheParams cParams,
			final String result, int fragmentOrderID) {
		// When prehandleNetwokdata returns false the progress view is hidden; true leaves it as
		// is.
		boolean b = ActivityUtils.prehandleNetwokdata(this, view, this,
				interFaceID, cParams, result);
		if (!b) {
			showProgress(mProgressView, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	/**
	 * Paired with onPause so MobclickAgent sees a matching page start and end for mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		/** 页面跳转计数 */
		MobclickAgent.onPageStart(mPageName);
		/** 程序活动时长 */
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
		
		/**
		 * A new dialog is built on each press and shareDialog points to the latest one; its window
		 * spans the full width at the bottom, and the click listeners are attached after show().
		 */
		private void showShareDialog() {
			shareDialog = new Dialog(context, R.style.shareDialog);
			shareDialog.setContentView(R.layout.share_dialog);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			dialogWindow.setAttributes(lp); // 将属性设置给窗体
			dialogWindow.setWindowAnimations(R.style.shareStyle); // 添加动画
			shareDialog.show();
			shareDialog.findViewById(R.id.wchat_iv).setOnClickListener(this);
			shareDialog.findViewById(R.id.circle_iv).setOnClickListener(this);
			shareDialog.findViewById(R.id.qq_iv).setOnClickListener(this);
			shareDialog.findViewById(R.id.weibo_iv).setOnClickListener(this);
			shareDialog.findViewById(R.id.qzone_iv).setOnClickListener(this);
			shareDialog.findViewById(R.id.douban_iv).setOnClickListener(this);
			
		}
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Toast.makeText(context, getResources().getString(R.string.share_cancel), 3000).show();
		}

		/**
		 * A successful share gives no feedback.
		 */
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(context, getResources().getString(R.string.share_failure), 3000).show();
		}
}
