/*
 * Lets the user pick one of four hairstyle options and returns the tapped option's displayed text
 * to the calling activity, then closes; no network data is used.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.SysApplication;

public class HairstyleActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private final String mPageName = "Hairstyle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hairstyle);
		initViews();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		// The four option views are cast to TextView in onClick, so each must be a TextView whose
		// text is the value returned.
		findViewById(R.id.changfa).setOnClickListener(this);
		findViewById(R.id.qijian).setOnClickListener(this);
		findViewById(R.id.duanfa).setOnClickListener(this);
		findViewById(R.id.juanfa).setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("发型");
	}

	@Override
	public void onCallback(int index, View view,
                           CacheParams cacheParams, String data, int result) {

	}

	/**
	 * Any click other than back ends the screen with result 0x3E8 and a "hairstyle" extra; back
	 * ends it with no result set.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		} else {
			// Any other clickable view is a hairstyle option; return its label
			Intent intent = new Intent();
			intent.putExtra("hairstyle", ((TextView) v).getText().toString());
			setResult(0x3E8, intent);
			finish();
		}
	}
	/**
	 * Pairs page-start analytics with the page-end calls in onPause under the same page name.
	 */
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
