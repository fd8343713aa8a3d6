/*
 * First step of the setup flow: the next button reads the two radio buttons and starts
 * ChooseHeight with "sex" set to "f" when the woman option is checked and "m" otherwise. It then
 * finishes, so back does not return here. Page start and end, and resume and pause, are reported
 * to Umeng analytics.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.SysApplication;

public class ChooseSex extends Activity implements View.OnClickListener{

	private RadioButton choose_woman;
	private RadioButton choose_man;
	private ImageView choose_next;
	private Context context;
	private String sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		SysApplication.getInstance().addActivity(this);
		context = this;
		initViews();
	}

	private void initViews() {
		choose_woman = (RadioButton) findViewById(R.id.choose_woman);
		choose_man = (RadioButton) findViewById(R.id.choose_man);
		findViewById(R.id.choose_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Any state other than woman checked, including neither being checked, counts as "m".
		if (choose_woman.isChecked()) {
			sex = "f";
		} else {
			sex = "m";
		}
		Intent intent = new Intent(context, ChooseHeight.class);
		intent.putExtra("sex", sex);
		startActivity(intent);
		finish();
	}
	
	private final String mPageName = "ChooseSex";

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
