/*
 * Builds an upload description for a clothing item from the form and returns it to the calling
 * activity. A photo is picked through PhotoAlbumsActivity, and the returned intent is kept until
 * the confirm button is pressed. Custom tags become checkboxes in the tag frame and are also kept
 * in a list. On confirm, the description, photo path, price, link, scoring choice and tags are
 * packed into an UploadClothItemBean and sent back with result code 2000. The back button, the
 * back key and the cancel dialog all finish without setting a result.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.CheckSwitchButton;
import com.tellavo.shine.view.InviteFrientView;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿搭分享
 * 
 */
public class OptionalActivity extends Activity implements View.OnClickListener,TextWatcher{

	private Context context;
	private RelativeLayout optional_back,optional_cancel;
	private CheckSwitchButton isjoin;//参加穿衣打分
	private InviteFrientView optional_table_fram;//添加标签fram
	private EditText optional_table_et;//自定义标签et
	private ImageView optional_add;//添加图标
	private EditText description_input;//描述
	private TextView optional_remind;//自定义提醒
	private EditText buy_price;//购买价格
	private EditText buy_links;//购买链接
	/**
	 * Holds every tag checkbox in the order it was added, so that confirm can read the tags
	 * without walking the frame's children.
	 */
	private List<CheckBox> checkboxs = new ArrayList<CheckBox>();
	private UploadClothItemBean uploadBean;
	/**
	 * Stays null until the picker returns with result code 2000; confirm reads "picpath" from it
	 * only when it is set.
	 */
	private Intent picIntent;
	private final String mPageName = "Optional";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_optional);
		context = this;
		initView();
		initData();
	}
	
	/***
	 * 初始化数据
	 */
	private void initData() {
		// Gives the back bar the initial focus, so that none of the text fields holds focus when
		// the screen opens.
		optional_back.setFocusable(true);
		optional_back.setFocusableInTouchMode(true);
		optional_back.requestFocus();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		description_input = (EditText) findViewById(R.id.description_input);
		optional_remind = (TextView) findViewById(R.id.optional_remind);
		optional_back = (RelativeLayout) findViewById(R.id.optional_back);
		isjoin = (CheckSwitchButton) findViewById(R.id.isjoin);
		findViewById(R.id.optional_am_tap_btn).setOnClickListener(this);
		optional_table_fram = (InviteFrientView) findViewById(R.id.optional_table_fram);
		optional_table_et = (EditText) findViewById(R.id.optional_table_et);
		optional_cancel = (RelativeLayout) findViewById(R.id.optional_cancel);
		optional_add = (ImageView) findViewById(R.id.optional_add);
		buy_price = (EditText) findViewById(R.id.buy_price);
		buy_links = (EditText) findViewById(R.id.buy_links);
		findViewById(R.id.optional_determine).setOnClickListener(this);
		optional_back.setOnClickListener(this);
		description_input.addTextChangedListener(this);
		optional_cancel.setOnClickListener(this);
		optional_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.optional_back:
			finish();//返回
			break;
			
		case R.id.optional_cancel:
			dialogShow(v);//取消
			break;
			
		case R.id.optional_add:
			//选择图片
			Intent intent = new Intent(context,PhotoAlbumsActivity.class);
			// The same value 2000 is the extra and the request code, but onActivityResult tests
			// only the result code.
			intent.putExtra("upload", 2000);
			startActivityForResult(intent, 2000);
			break;
			
		case R.id.optional_am_tap_btn:
			//自定义添加标签
			if(optional_table_et.getText().length()>0){
				final CheckBox cb = new CheckBox(context);
				cb.setText(optional_table_et.getText());
				cb.setBackgroundResource(R.drawable.collocation_table);
				cb.setChecked(true);
				cb.setTextColor(0xFFFFFFFF);
				cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				cb.setPadding(10, 5, 10, 5);
				cb.setGravity(Gravity.CENTER);
				optional_table_fram.addView(cb);
				// Clears the field after the box is created, so the next tag starts empty.
				optional_table_et.setText("");
				checkboxs.add(cb);
				cb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click has already toggled the box, so its new state picks the
							// colour: white when checked, black when unchecked.
							if(cb.isChecked()){
								cb.setTextColor(0xFFFFFFFF);
							}else{
								cb.setTextColor(0xFF000000);
							}
						}
					});
			}
			break;
			
		case R.id.optional_determine:
			
			//保存信息
			uploadBean = new UploadClothItemBean();
			// Each optional field is set on the bean only when non-empty, so empty inputs leave
			// those bean fields as the bean created them.
			if(description_input.getText().length()>0){
				uploadBean.setDescription(description_input.getText().toString());
			}
			if(picIntent!=null){
				uploadBean.setLocal_path(picIntent.getStringExtra("picpath"));
			}
			if(buy_price.getText().length()>0){
				uploadBean.setPrice(buy_price.getText().toString());
			}
			if(buy_links.getText().length()>0){
				uploadBean.setUrl(buy_links.getText().toString());
			}
			//是否参加打分
			if(!isjoin.isChecked()){
				uploadBean.setIs_clothes("0");
			}
			//获取标签
			List<String> tag = null;
			for (CheckBox checkBox : checkboxs) {
				if(tag==null){
					tag = new ArrayList<String>();
				}
				tag.add(checkBox.getText().toString());
			}
			if(tag!=null){
				uploadBean.setTag(tag);
			}
			//回传
			Intent addIntent = new Intent();
			addIntent.putExtra("uploadbean", uploadBean);
			// The caller has to expect result code 2000 and read the bean from the "uploadbean"
			// extra.
			setResult(2000, addIntent);
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns "picpath", the clipped photo: the preview and the upload.
		if(resultCode == 2000){
			if(data!=null){
				picIntent = data;
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("picpath"));
				// A null result means the file did not decode, and the add icon is left as it
				// was.
				if(bitmap!=null){
					optional_add.setImageBitmap(bitmap);
				}
			}
		}
	}
	

	//后退二次提示信息
	public void dialogShow(View v) {
		// Button 1 only closes the dialog, and the form stays open. Button 2 closes it and
		// finishes without a result.
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder
				.isCancelableOnTouchOutside(true)
				.withDuration(300)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						cancel_dialogBuilder.dismiss();
					}
				})
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
						finish();
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The first back press finishes at once, with no confirmation and no result. Repeats from
		// a held key are passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// The reminder text is shown only while the description is empty. For example, deleting
		// the last character brings it back.
		if(s.length()>0){
			optional_remind.setVisibility(View.GONE);
		}else{
			optional_remind.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause, so each visible period is timed under
		// "Optional".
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
