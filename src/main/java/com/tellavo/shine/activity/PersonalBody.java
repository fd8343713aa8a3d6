/*
 * Lets the user pick a body shape and returns its Chinese label to the caller.
 * Constants.UserData.Sex chooses the panel: "m" shows five male shapes, and any other non-null
 * value shows four female shapes. When Sex is null, neither panel is shown and only the back
 * button works. A shape click puts its label in the "body" extra, sets result code 3000 and
 * finishes.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.view.BrandTextView;

/**
 * 身型
 * 
 */
public class PersonalBody extends Activity implements View.OnClickListener{

	private Context context;
	private final String mPageName = "PersonalBody";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_personal_body);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		BrandTextView title_txt = (BrandTextView) findViewById(R.id.top_title);
		title_txt.setText("身型");
		// Only the visible panel's buttons get listeners, so clicks can come only from the shown
		// sex's shapes.
		if(Constants.UserData.Sex!=null){
			if(Constants.UserData.Sex.equals("m")){
				findViewById(R.id.body_man).setVisibility(View.VISIBLE);
				findViewById(R.id.body_0).setOnClickListener(this);
				findViewById(R.id.body_1).setOnClickListener(this);
				findViewById(R.id.body_2).setOnClickListener(this);
				findViewById(R.id.body_3).setOnClickListener(this);
				findViewById(R.id.body_4).setOnClickListener(this);
			}else{
				findViewById(R.id.body_woman).setVisibility(View.VISIBLE);
				findViewById(R.id.body_woman_0).setOnClickListener(this);
				findViewById(R.id.body_woman_1).setOnClickListener(this);
				findViewById(R.id.body_woman_2).setOnClickListener(this);
				findViewById(R.id.body_woman_3).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back){
			// Going back finishes without setting a result.
			finish();
		}else{
			Intent intent = new Intent();
			// Starts empty, so a click on any view that is not a shape would return an empty
			// label.
			String body ="";
			switch (v.getId()) {
			/**
			 * 男
			 */
			case R.id.body_0:
				body = "梯形";
				break;
			case R.id.body_1:
				body = "倒三角形";
				break;
			case R.id.body_2:
				body = "正三角形";
				break;
			case R.id.body_3:
				body = "椭圆形";
				break;
			case R.id.body_4:
				body = "矩形";
				break;
				
			/**
			 * 女
			 */
			case R.id.body_woman_0:
				body = "H形";
				break;
			case R.id.body_woman_1:
				body = "V形";
				break;
			case R.id.body_woman_2:
				body = "A形";
				break;
			case R.id.body_woman_3:
				body = "X形";
				break;

			default:
				break;
			}
			intent.putExtra("body", body);
			// The caller has to expect result code 3000 and read the label from the "body" extra.
			setResult(3000, intent);
			finish();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is paired with onPageEnd in onPause under "PersonalBody".
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 统计页面
		MobclickAgent.onPause(context);
	}
}
