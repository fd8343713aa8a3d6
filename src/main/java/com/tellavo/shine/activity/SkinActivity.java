/*
 * Offers four skin-tone choices and returns the tapped one to the activity that started it. A tap
 * sets result code 2000 with the view's text under "skinstyle" and then closes; the top back
 * button closes without a result.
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

/**
 * 肤色
 * 
 */
public class SkinActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_skin);
		initViews();
	}

	/**
	 * 回调
	 */
	@Override
	public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {

	}

	@Override
	public void onClick(View v) {
		// Finishing here leaves no data intent, so ShapeParameter ignores the return.
		if (v.getId() == R.id.top_back) {
			finish();
		} else {
			Intent intent=new Intent();
			// Every view other than top_back that has this listener is a skin option, so it is
			// cast to TextView and its shown text is returned as the value.
			intent.putExtra("skinstyle", ((TextView)v).getText().toString());
			setResult(2000,intent);
			finish();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		findViewById(R.id.huangse).setOnClickListener(this);
		findViewById(R.id.pianhei).setOnClickListener(this);
		findViewById(R.id.baixi).setOnClickListener(this);
		findViewById(R.id.pianhong).setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("肤色");
	}
	
	
	/**
	 * Page name reported to the analytics library in onResume and onPause.
	 */
	private final String mPageName = "Skin";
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
