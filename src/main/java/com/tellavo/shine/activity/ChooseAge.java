/*
 * Collects a birth date with year, month and day pickers and submits it, together with the sex and
 * height passed in the intent, as a user-info request. initData builds labelled arrays, with years
 * running from the current year down to 1970, and defaults the result strings to today. initViews
 * binds the arrays to the pickers and limits the day picker to the current month's length. Picker
 * changes update the result strings and re-limit the days, and the next button turns them into a
 * dashed date for the request. onCallback parses the reply, stores the user data and moves on to
 * FirstFollowRecuserActivity.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.view.NumberPicker;
import com.tellavo.shine.view.RadioButtonFont;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择出生日期
 */

public class ChooseAge extends AbsEncActivity implements Callback.ICallback,
		View.OnClickListener, NumberPicker.OnValueChangeListener {
	private Context context;
	private String age;
	private NumberPicker np, np1, np2;
	private int year;
	private int month;
	private int day;
	private String[] mounthArray = new String[12];
	private String[] dayArray1 = new String[31];
	private String[] yearArray;
	private RadioButtonFont choose_man, choose_woman;
	private ImageView choose_next;
	private String resultYear,resultMounth,resultDay;
	private String sex,height;
	private String[] months_big = new String[] { "1月", "3月", "5月", "7月", "8月",
			"10月", "12月" };
	private String[] months_little = new String[] { "4月", "6月", "9月", "11月" };
	
	private List<String> list_big = Arrays.asList(months_big);
	private List<String> list_little = Arrays.asList(months_little);
	/**
	 * Zero-based indexes of today's month and day, used as the pickers' starting values.
	 */
	private int indexDay = 0,indexMouth = 0;//选择器默认选择的天和月
	private final String mPageName = "ChooseAge";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_age);
		SysApplication.getInstance().addActivity(this);
		context = this;
		// initData must run first, since initViews reads the arrays and indexes it fills.
		initData();
		initViews();
	}

	@Override
	public void initData() {
		sex = getIntent().getStringExtra("sex");
		height = getIntent().getStringExtra("height");
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Today, zero-padded, is the result until a picker changes; picker labels themselves are
		// not padded.
		resultYear = year + "年";
		if((month+1) >= 10){
			resultMounth = (month+1) + "月";
		}else{
			resultMounth = "0" + (month+1) + "月";
		}
		
		if(day >= 10){
			resultDay = day + "日";
		}else{
			resultDay = "0" + day + "日";
		}
		// One entry per year from the current year down to 1970 inclusive; index 0 is the current
		// year, which is the year picker's default.
		int res = year - 1970+1;
		yearArray = new String[res];
		for(int i = 0;i< res;i++){
			yearArray[i] = (year - i) + "年";
		}
		
		for(int i = 0; i< 12;i++){
			mounthArray[i] = (i+1) + "月";
			if(month == i){
				indexMouth = i;
			}
		}
		for(int i = 0;i<31;i++){
			dayArray1[i] = (i+1) + "日";
			if(day ==  (i+1)){
				indexDay = i;
			}
		}

	}

	@Override
	public void initViews() {
		findViewById(R.id.age_next).setOnClickListener(this);
		np = (NumberPicker) findViewById(R.id.numberPicker);
		np1 = (NumberPicker) findViewById(R.id.numberPicker1);
		np2 = (NumberPicker) findViewById(R.id.numberPicker2);
		np.setDisplayedValues(yearArray);
		np.setMaxValue(yearArray.length-1);
		np.setMinValue(0);
		np.setOnValueChangedListener(this);
		
		np1.setDisplayedValues(mounthArray);
		np1.setMaxValue(mounthArray.length-1);
		np1.setMinValue(0);
		np1.setValue(indexMouth);
		np1.setOnValueChangedListener(this);
		
		// The day picker gets all 31 labels, and its maximum is then cut to the current month's
		// length.
		setData(dayArray1);
		if((month+1) != 2){
			setOtherMounth(month);
		}else{
			setTwoMounth();
		}
		
		np2.setOnValueChangedListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.age_next:
			// Drops the trailing unit character from each label; for example, "1990年", "5月", "7日"
			// give "1990-5-7".
			age = resultYear.substring(0, resultYear.length()-1) + "-"+ resultMounth.substring(0, resultMounth.length()-1) + "-" +  resultDay.substring(0, resultDay.length()-1);
			CacheParams param = new CacheParams(ApiUtils.User_info(
					Constants.UserData.Access_token, sex, height, age));
			// This activity is passed as the callback, so the reply is handled in onCallback.
			mControler = new Controler(context, np, 0, param, this, 0);
			break;

		default:
			break;
		}
	}
	
	private void setData(String[] arrey){
		np2.setDisplayedValues(arrey);
		np2.setMaxValue(arrey.length-1);
		np2.setMinValue(0);
		np2.setValue(indexDay);
	}
	
	/**
	 * 
	 * 方法描述 ：二月时根据是否闰年设置天数上限
	 */
	private void setTwoMounth(){
		// Acts only when February is selected. The leap test gives max index 28 (29 days) for
		// years like 2000 and max index 27 (28 days) for years like 1900.
		if(indexMouth == 1){
			if(year%4 == 0 && year%100 != 0 || year%400 == 0){
				np2.setMaxValue(dayArray1.length-3);
			}else{
				np2.setMaxValue(dayArray1.length-4);
			}
			
		}
	}
	
	private void setOtherMounth(int newMounth){
		// 31-day months allow indexes up to 30 and 30-day months up to 29; February is in neither
		// list, so it leaves the maximum unchanged.
		if(list_big.contains((newMounth+1) + "月")){
			np2.setMaxValue(dayArray1.length -1);
		}else if(list_little.contains((newMounth+1) + "月")){
			np2.setMaxValue(dayArray1.length -2);
		}
	}
	

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A new year can change February's length, so the day limit is rechecked when February is
		// selected.
		if(picker == np){
			resultYear = yearArray[newVal];
			year = Integer.parseInt(resultYear.substring(0, resultYear.length()-1));
			if(indexMouth == 1){
				setTwoMounth();
			}
		}else if(picker == np1){
			resultMounth = mounthArray[newVal];
			indexMouth = newVal;
			if(indexMouth == 1){
				setTwoMounth();
			}else{
				setOtherMounth(newVal);
			}
		}else{
			resultDay = dayArray1[newVal];
		}
		
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragIndex) {
		// When pre-handling reports a problem the progress view is hidden, but the reply is still
		// parsed below.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params,
				result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		String content = ConstantsTool.parsingJson(result);	
		// Nothing happens unless parsing yields content; the reply is then read as a
		// FragmentInfoBean through a Gson TypeToken.
		if(content != null){
			Type type = new TypeToken<FragmentInfoBean>() {
			}.getType();
			Gson gson = new Gson();
			FragmentInfoBean infoBean = gson.fromJson(content, type);
			Constants.UserData.setUserData(context, infoBean);
			startActivity(new Intent(context, FirstFollowRecuserActivity.class));
			finish();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		  // Page analytics start here and end in onPause, so the two calls stay paired.
		  MobclickAgent.onPageStart("ChooseAge"); //统计页面
	      MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		   MobclickAgent.onPageEnd("ChooseAge"); 
		    MobclickAgent.onPause(context);
	}
}
