/*
 * Second step of the setup flow: receives the "sex" extra and lets the user scroll a height dial.
 * The next button starts ChooseAge with the sex and the displayed height text, then finishes.
 * onTouch measures the dial on the first press and starts the scroll-stop check on release;
 * ScaleScrollView then reports the offset to onScrollChange, which turns it into a height.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.view.DigitalTextView;
import com.tellavo.shine.view.ScaleScrollView;

public class ChooseHeight extends Activity implements View.OnClickListener,
		View.OnTouchListener, ScaleScrollView.OnScrollStopListner {

	private ScaleScrollView scrollView;
	private Context context;
	private DigitalTextView height_show;
	private ImageView kedu_dial;
	private String sex;
	/**
	 * Dial height in pixels and pixels per tick; both stay 0 until the first touch measures them.
	 */
	private double dialH = 0;
	private double diaItemH = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		 setContentView(R.layout.activity_choose_height);
		 context = this;
		 initViews();
		 initData();
	}
	
	private void initData() {
		sex = getIntent().getStringExtra("sex");
	}

	private void initViews() {
		 findViewById(R.id.age_next).setOnClickListener(this);
		 kedu_dial = (ImageView) findViewById(R.id.kedu_dial);
		 height_show = (DigitalTextView) findViewById(R.id.height_show);
		 scrollView = (ScaleScrollView) findViewById(R.id.height_scrollview);
		 scrollView.setOnTouchListener(this);
		 scrollView.setOnScrollStopListner(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(context, ChooseAge.class);
		intent.putExtra("sex", sex);
		intent.putExtra("height", height_show.getText().toString());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// 首次按下时测量刻度盘，70 个刻度对应 150 起的身高范围
		if (event.getAction() == MotionEvent.ACTION_DOWN && dialH == 0) {
			dialH = kedu_dial.getMeasuredHeight();
			diaItemH = dialH / 70.0;
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.startScrollerTask();
		}
		// Returning false leaves the touch for the scroll view to handle as a normal scroll.
		return false;
	}
	
	@Override
	public void onScrollChange(int index) {
		// The offset divided by pixels per tick gives ticks above 150; for example, a 1400 px dial
		// gives 20 px per tick, so offset 400 shows 170. Index 0 is handled on its own because,
		// while diaItemH is still 0, the formula yields NaN and would show 0.
		if (index == 0) {
			height_show.setText("150");
		} else {
			double height = index / diaItemH + 150;
			height_show.setText(((int)height) + "");
		}
	}
	
	private final String mPageName = "ChooseHeight";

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
