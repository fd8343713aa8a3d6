/*
 * A static "About" screen. On creation it registers with SysApplication, loads its layout, sets
 * the title and makes the back button finish the activity. Network answers go through
 * ActivityUtils.prehandleNetwokdata. On resume and pause it reports this page and the session to
 * MobclickAgent.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.view.BrandTextView;

public class AboutShineActivity extends AbsEncActivity implements Callback.ICallback {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_about_shine);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int i) {
		// The progress view is hidden only when the shared pre-check returns false; otherwise it
		// is left as it is.
		boolean prehandleNetwokdata = ActivityUtils.prehandleNetwokdata(this,
				view, this, id, params, result);
		if (!prehandleNetwokdata) {
			showProgress(mProgressView, false);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText("关于Shine");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private final String mPageName = "About";

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

}
