package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.SysApplication;

/**
 * The page at "notice" in a WebView, as BannerDetailActivity shows a banner's. With "shop" 1 it
 * is a garment's shop page, which needs JavaScript.
 */
public class NoticeDetailActivity extends AbsEncActivity {
	private WebView notice_details_web;
	private Context context;
	private final String mPageName = "NoticeDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_notice_detail);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		// Sharing belongs to the banner page.
		findViewById(R.id.share_notic).setVisibility(View.GONE);
		notice_details_web = (WebView) findViewById(R.id.notice_details_web);
		notice_details_web.getSettings().setUseWideViewPort(true);
		// Links open in this WebView rather than in a browser.
		notice_details_web.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		TextView top_title = (TextView) findViewById(R.id.top_title);
		if (getIntent().getIntExtra("shop", 0) == 1) {
			top_title.setText("商品详情");
			notice_details_web.getSettings().setJavaScriptEnabled(true);
		} else {
			top_title.setText("shine");
		}
		notice_details_web.loadUrl(getIntent().getStringExtra("notice"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
}
