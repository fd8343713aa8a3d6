/*
 * Shows the push-settings screen with a title and a back control that closes it, and reports page
 * start and end to Umeng analytics on resume and pause.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.view.BrandTextView;

/**
 * 推送设置
 */
public class SetPushedActivity extends Activity implements View.OnClickListener{
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push);
		context = this;
		initView();
	}

	private void initView() {
		((BrandTextView) findViewById(R.id.top_title)).setText("消息推送");
		findViewById(R.id.top_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// top_back is the only view that gets this listener, so every click closes the screen.
		finish();
	}
	/**
	 * 友盟统计
	 */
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
	private final String mPageName ="SetPushed"; 
}
