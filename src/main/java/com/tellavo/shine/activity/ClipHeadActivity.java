/*
 * On confirm, the zoomable view is drawn into a bitmap the size of its frame, and the centred
 * square under the hole is cut from that bitmap, saved through ClipBitmapClass and returned.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.photoview.PhotoView;

/**
 * Crops an avatar: the picture at "upload" is moved and zoomed under the square hole of HeadClip,
 * and the hole's part is saved and returned with 8000 under "upload".
 */
public class ClipHeadActivity extends AbsEncActivity {

	/** HeadClip's side margin in pixels; its hole is the width less twice this, centred. */
	private static final int STEP = 10;

	private Context context;
	private FrameLayout head_clip_fram;
	private PhotoView head_clip_pic;
	private final String mPageName = "ClipHead";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_clip_head);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		head_clip_fram = (FrameLayout) findViewById(R.id.head_clip_fram);
		head_clip_pic = (PhotoView) findViewById(R.id.head_clip_pic);
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
	}

	@Override
	public void initData() {
		ImageLoader.getInstance().displayImage("file://" + getIntent().getStringExtra("upload"),
				head_clip_pic, ConstantsTool.optionsNoCache);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right:
			int width = head_clip_fram.getWidth();
			int height = head_clip_fram.getHeight();
			// Example: a frame of 720 by 1000 gives side 700, top (1000 - 700) / 2 = 150, and a
			// crop from x 10 to 710 and y 150 to 850; the frame must be at least as tall as side.
			int side = width - 2 * STEP;
			Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Drawing the view captures the picture as it is zoomed and moved now, not the raw
			// file.
			head_clip_pic.draw(new Canvas(shot));
			Bitmap head = Bitmap.createBitmap(shot, STEP, (height - side) / 2, side, side);
			Intent data = new Intent();
			data.putExtra("upload", new ClipBitmapClass().saveImage(context, head, 0));
			// The callers check for the result code 8000, not RESULT_OK.
			setResult(8000, data);
			finish();
			break;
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
