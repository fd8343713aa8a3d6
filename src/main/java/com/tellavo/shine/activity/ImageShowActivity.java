/*
 * Shows one picture in a zoomable view; the back button is its only action.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.photoview.PhotoView;

/**
 * The picture at "imageShow" full screen, to zoom and move.
 */
public class ImageShowActivity extends AbsEncActivity {

	private Context context;
	private PhotoView iv_show;
	private final String mPageName = "ImageShow";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_image_show);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		iv_show = (PhotoView) findViewById(R.id.iv_show);
		findViewById(R.id.top_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageShow"), iv_show,
				ConstantsTool.options);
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
