/*
 * Lets the user view and edit body profile values (birth year, height, weight, hair, skin and
 * figure), starting from a FragmentInfoBean passed in under the "tag" extra. Birth date, height
 * and weight are chosen in bottom dialogs built with NumberPickerThree, while hair, skin and
 * figure come back from child activities through onActivityResult. Leaving by the top back button
 * or the hardware back key runs upInfoData, which sends only the changed fields as update request
 * 0. When that succeeds, a profile fetch follows, and its parsed bean is returned to the caller
 * with result code 8000.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.LoadingDialog;
import com.tellavo.shine.view.NumberPickerThree;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 体型参数
 * 
 */

public class ShapeParameter extends AbsEncActivity implements Callback.ICallback,NumberPickerThree.OnValueChangeListener {

	private ButtonView show_age,show_height,show_hairstyle,show_skin,show_weight,show_body;
	private String[] yearArray;
	/**
	 * year tracks the year chosen in the age picker and feeds the leap-year check; todayYear stays
	 * the current year and is used to turn a birth year into an age.
	 */
	private int year, month, day,todayYear;
	private Dialog select_age;
	private Dialog select_height;
	private Dialog select_weight;
	private NumberPickerThree np, np1, np2;
	private NumberPickerThree npHeight,npWeight;
	private String resultYear, resultMounth, resultDay, resultHeight,resultWeight;
	/**
	 * Sized so that index i maps to i+30: weights run from 30kg to 100kg and heights from 30cm to
	 * 220cm.
	 */
	private String[] weightArray = new String[71];
	private String[] heightArray = new String[191];
	private String[] mounthArray1 = new String[12];
	private String[] dayArray1 = new String[31];
	/**
	 * Labels of the 31-day and 30-day months; February is in neither list, so setOtherMounth
	 * leaves the day limit unchanged for it.
	 */
	private String[] months_big = new String[] { "1月", "3月", "5月", "7月", "8月", "10月", "12月" };
	private String[] months_little = new String[] { "4月", "6月", "9月", "11月" };
	private List<String> list_big = Arrays.asList(months_big);
	private List<String> list_little = Arrays.asList(months_little);
	private Context context;
	/**
	 * Zero-based picker indexes of the current day and month, set in initData.
	 */
	private int indexDay = 0, indexMouth = 0;
	/**
	 * hairstyle and skinstyle start empty and badyStyle starts null, so upInfoData skips them
	 * unless a child activity returned a value.
	 */
	private String hairstyle="",skinstyle="",age,badyStyle;
	private FragmentInfoBean infoBean;
	/**
	 * Kept as a field, so entries from an earlier upInfoData call stay in place if it runs again.
	 */
	private HashMap<String, String> infoDataMap = new HashMap<String,String>();
	/**
	 * Stays empty until the age dialog is confirmed, which keeps "birth" out of the update.
	 */
	private String ymdage="";
	private LoadingDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_shape_paramter);
		context = this;
		initViews();
		initData();
	}
	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.setting_shape_parameter));
		show_age = (ButtonView) findViewById(R.id.show_age);
		show_height = (ButtonView) findViewById(R.id.show_height);
		show_hairstyle = (ButtonView) findViewById(R.id.show_hairstyle);
		show_skin = (ButtonView) findViewById(R.id.show_skin);
		show_weight = (ButtonView) findViewById(R.id.show_weight);
		show_body = (ButtonView) findViewById(R.id.show_body);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			upInfoData();
			break;
		case R.id.dialog_age_cancle:
			select_age.dismiss();
			break;
		case R.id.dialog_age_determine:
			// Each result string ends in one unit character (年, 月 or 日), which is stripped off.
			// For example "1990年", "3月" and "05日" become "1990-3-05"; the defaults set in initData
			// are zero-padded, but labels taken from the pickers are not.
			ymdage = resultYear.substring(0,resultYear.length()-1) + "-" + resultMounth.substring(0,resultMounth.length()-1)
					+ "-" + resultDay.substring(0,resultDay.length()-1);
			age=resultYear.substring(0,resultYear.length()-1);
			// The age uses the year alone, so a birth year of 1990 shows as todayYear minus 1990
			// whatever the month and day.
			int newAge = todayYear-Integer.parseInt(age);
			show_age.setText(newAge+"岁");
			select_age.dismiss();
			break;
		case R.id.dialog_height_cancle:
			select_height.dismiss();
			break;
		case R.id.dialog_height_determine:
			// resultHeight is still null if the picker was never moved, so the first entry,
			// "30cm", is used.
			if (resultHeight == null) resultHeight = heightArray[0];
			show_height.setText(resultHeight);
			select_height.dismiss();
			break;
		case R.id.dialog_weight_cancle:
			select_weight.dismiss();
			break;
		case R.id.dialog_weight_determine:
			if (resultWeight == null) resultWeight = weightArray[0];
			show_weight.setText(resultWeight);
			select_weight.dismiss();
			break;
		}
	}
	/**
	 * Gathers only the fields the user set and sends them. The loading dialog is shown first so
	 * that onCallback can use its isShowing state to decide whether to finish.
	 */
	private void upInfoData(){
		loadDialog = new LoadingDialog(context, R.style.CustomAlertDialog);
		loadDialog.setCancelable(false);
		loadDialog.setOnKeyListener(onKeyListener);
		loadDialog.show();
		
		if(ymdage != null && ymdage.length()>0)infoDataMap.put("birth", ymdage);
		// Drops the two-character "cm" suffix, so "175cm" is sent as "175"; weight drops "kg" the
		// same way.
		if(resultHeight != null && resultHeight.length()>0)infoDataMap.put("height", resultHeight.substring(0, resultHeight.length()-2));
		if(hairstyle != null && hairstyle.length()>0)infoDataMap.put("hair", hairstyle);
		if(skinstyle != null && skinstyle.length()>0)infoDataMap.put("skin", skinstyle);
		if(resultWeight != null && resultWeight.length()>0)infoDataMap.put("weight", resultWeight.substring(0, resultWeight.length()-2));
		if(badyStyle != null && badyStyle.length()>0)infoDataMap.put("figure", badyStyle);
		// With nothing changed, no request is made and the screen simply closes.
		if(infoDataMap.size() >0){
			CacheParams param = new CacheParams(ApiUtils.User_info(Constants.UserData.Access_token,infoDataMap));
			// Request id 0 marks the update; onCallback branches on it.
			mControler = new Controler(context, show_age, 0, param,ShapeParameter.this, 0);
		}else{
			loadDialog.dismiss();
			ShapeParameter.this.finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that changes are saved before leaving, rather than the activity
		// closing straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			upInfoData();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The loading dialog is not cancelable, but back still dismisses it. Returning false lets the
	 * dialog go on handling the key.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(loadDialog.isShowing()){
					loadDialog.dismiss();
				}
			}
			return false;
		}
	};
	
	@Override
	public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
		// When prehandling reports a failure, the progress view is hidden before the response is
		// read.
		if(safe==false){
			showProgress(mProgressView, false);
		}
		final String content = ConstantsTool.parsingJson(result);
		// After a successful update (id 0), the fresh profile is fetched. Its response arrives with
		// a different id and is handled in the else branch, as is a failed update.
		if(id ==0 && safe){
			CacheParams param = new CacheParams(ApiUtils.User_info(Constants.UserData.Access_token));
			mControler = new Controler(context, show_age, 1, param,ShapeParameter.this, 0);
		}else{
			// If the user already dismissed the loading dialog with back, the response is ignored
			// and the screen stays open.
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
				FragmentInfoBean nowInfo = null;
				try{
					Type type = new TypeToken<FragmentInfoBean>() {}.getType();
					Gson gson = new Gson();
					// A parse exception is swallowed and leaves nowInfo null, which leads to the
					// failure toast below.
					nowInfo = gson.fromJson(content, type);
				}catch(Exception ex){
					
				}
				if(nowInfo != null){
					Intent intent = new Intent();
					intent.putExtra("tag", nowInfo);
					// The caller receives the refreshed bean under "tag" together with result code
					// 8000.
					setResult(8000,intent);
					ShapeParameter.this.finish();
				}else{
					Toast.makeText(context, "更新失败", 3000).show();
					ShapeParameter.this.finish();
				}
			}
		}
	}
	@Override
	public void initData() {
		infoBean = (FragmentInfoBean) this.getIntent().getSerializableExtra("tag");
		// The birth string is split on "-" and only its first part is parsed as a year, so it is
		// expected to start with a number.
		String[] showAge = infoBean.getBirth().split("-");
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		todayYear=year;
		// Calendar.MONTH is zero-based, so it is increased by 1 for labels and used as is for
		// indexes.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The pending date starts as today, with single-digit months and days padded with "0".
		resultYear = year + "年";
		if (month + 1 >= 10) {
			resultMounth = (month + 1) + "月";
		} else {
			resultMounth = "0" + (month + 1) + "月";
		}
		if (day >= 10) {
			resultDay = day + "日";
		} else {
			resultDay = "0" + day + "日";
		}
		if(showAge != null && showAge.length > 0){
			String nowAge = showAge[0];
			int nowAgeInt = Integer.parseInt(nowAge);
			show_age.setText((todayYear-nowAgeInt)+"岁");
		}
		show_height.setText(infoBean.getHeight()+"cm");
		show_hairstyle.setText(infoBean.getHair());
		show_skin.setText(infoBean.getSkin());
		// Weight is shown without a unit, while height gets "cm" appended.
		show_weight.setText(infoBean.getWeight()+"");
		show_body.setText(infoBean.getFigure());
		// One label per year from the current year down to 1970 inclusive, newest first; with a
		// current year of 2000, for example, there are 31 entries.
		int res = todayYear - 1970 + 1;
		yearArray = new String[res];
		for (int i = 0; i < yearArray.length; i++) {
			yearArray[i] = (year-i) + "年";
		}
		// indexMouth starts at the current month's index, for example 2 for March.
		for (int i = 0; i < 12; i++) {
			mounthArray1[i] = i + 1 + "月";
			if (month == i) {
				indexMouth = i;
			}
		}
		// indexDay becomes day-1, so the 15th is stored as index 14.
		for (int i = 0; i < 31; i++) {
			dayArray1[i] = i + 1 + "日";
			if (day == (i + 1)) {
				indexDay = i;
			}
		}
		initHeight();
		initWeight();
	}
	private void initHeight() {
		for (int i = 0; i < heightArray.length; i++) {
			heightArray[i] = i+30 +"cm";
		}
	}
	private void initWeight() {
		for (int i = 0; i < weightArray.length; i++) {
			weightArray[i] = i+30 +"kg";
		}
	}
	/**
	 * These handlers take a View and contain no lookup of their own, so they match layout
	 * click-handler signatures; hair, skin and figure use request codes 1000, 2000 and 3000.
	 */
	public void age(View v){
		showAgeDialog();
	}
	public void height(View v){
		showHeightDialog();
	}
	public void hairstyle(View v){
		startActivityForResult(new Intent(context, HairstyleActivity.class), 1000);
	}
	public void sin(View v){
		startActivityForResult(new Intent(context, SkinActivity.class), 2000);
		
	}
	public void weight(View v){
		showWeightDialog();
	}
	public void body(View v){
		startActivityForResult(new Intent(context, PersonalBody.class),3000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data, as when a child finishes without a result, changes nothing. Hair and skin
		// are matched by the result code the child sets, figure by the request code.
		if(data!=null){
			if(resultCode==1000){
				hairstyle=data.getStringExtra("hairstyle");
				show_hairstyle.setText(hairstyle);
			}else if(resultCode==2000){
				skinstyle=data.getStringExtra("skinstyle");
				show_skin.setText(skinstyle);
			}else if(requestCode == 3000){
				badyStyle=data.getStringExtra("body");
				show_body.setText(badyStyle);
			}
		}
	}
	
	/**
	 * The dialog and its pickers are built only the first time; later calls show the same dialog,
	 * which keeps the last selection.
	 */
	public void showAgeDialog() {
		if (select_age == null) {
			select_age = new Dialog(context, R.style.infoDialog);
			select_age.setContentView(R.layout.dialog_age);
			Window dialogWindow = select_age.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareDialog);
			select_age.show();
			select_age.findViewById(R.id.dialog_age_determine).setOnClickListener(this);
			select_age.findViewById(R.id.dialog_age_cancle).setOnClickListener(this);
			np = (NumberPickerThree) select_age.findViewById(R.id.dialog_numberPicker);
			np1 = (NumberPickerThree) select_age.findViewById(R.id.dialog_numberPicker1);
			np2 = (NumberPickerThree) select_age.findViewById(R.id.dialog_numberPicker2);
			// No initial value is set here, so the year picker opens at index 0, the current year.
			np.setDisplayedValues(yearArray);
			np.setMaxValue(yearArray.length - 1);
			np.setMinValue(0);
			np.setOnValueChangedListener(this);

			np1.setDisplayedValues(mounthArray1);
			np1.setMaxValue(mounthArray1.length - 1);
			np1.setMinValue(0);
			np1.setValue(indexMouth);
			np1.setOnValueChangedListener(this);
			// The day picker first gets all 31 labels and is then narrowed to the current month's
			// length.
			setData(dayArray1);

			if (month + 1 != 2) {
				setOtherMounth(month);
			} else {
				setTwoMounth();
			}
			np2.setOnValueChangedListener(this);
		} else {
			select_age.show();
		}
	}
	public void showHeightDialog() {
		if (select_height == null) {
			select_height = new Dialog(context, R.style.infoDialog);
			select_height.setContentView(R.layout.dialog_height);
			Window dialogWindow = select_height.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareDialog);
			select_height.show();
			select_height.findViewById(R.id.dialog_height_determine).setOnClickListener(this);
			select_height.findViewById(R.id.dialog_height_cancle).setOnClickListener(this);
			npHeight = (NumberPickerThree) select_height.findViewById(R.id.numberPicker_heght);
			npHeight.setDisplayedValues(heightArray);
			npHeight.setMaxValue(heightArray.length - 1);
			npHeight.setMinValue(0);
			npHeight.setOnValueChangedListener(this);
		} else {
			select_height.show();
		}
	}
	public void showWeightDialog() {
		if (select_weight == null) {
			select_weight = new Dialog(context, R.style.infoDialog);
			select_weight.setContentView(R.layout.dialog_weight);
			Window dialogWindow = select_weight.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareDialog);
			select_weight.show();
			select_weight.findViewById(R.id.dialog_weight_determine).setOnClickListener(this);
			select_weight.findViewById(R.id.dialog_weight_cancle).setOnClickListener(this);
			npWeight = (NumberPickerThree) select_weight.findViewById(R.id.numberPicker_weght);
			npWeight.setDisplayedValues(weightArray);
			npWeight.setMaxValue(weightArray.length - 1);
			npWeight.setMinValue(0);
			npWeight.setOnValueChangedListener(this);
		} else {
			select_weight.show();
		}
	}

	// Limits the day picker to 31 or 30 days depending on the month
	private void setOtherMounth(int newMounth) {
		// For example, newMounth 3 gives "4月", which is in list_little, so the maximum index is
		// 29, meaning 30 days.
		if (list_big.contains((newMounth + 1) + "月")) {
			np2.setMaxValue(dayArray1.length - 1);
		} else if (list_little.contains((newMounth + 1) + "月")) {
			np2.setMaxValue(dayArray1.length - 2);
		}
	}

	/**
	 * Keeps resultDay valid after a month change even when the picker's displayed day is past the
	 * new month's end.
	 */
	private void clampResultDay() {
		Calendar c = Calendar.getInstance();
		c.set(year, indexMouth, 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// For example, "31日" followed by a switch to April gives maxDay 30, so resultDay becomes
		// dayArray1[29], "30日".
		if (Integer.parseInt(resultDay.substring(0, resultDay.length() - 1)) > maxDay) {
			resultDay = dayArray1[maxDay - 1];
		}
	}

	/**
	 * Shows the given labels over the full index range and selects indexDay, today's day.
	 */
	private void setData(String[] arrey) {
		np2.setDisplayedValues(arrey);
		np2.setMaxValue(arrey.length - 1);
		np2.setMinValue(0);
		np2.setValue(indexDay);
	}

	// Limits the day picker to 29 days in leap years and 28 otherwise
	private void setTwoMounth() {
		if(indexMouth == 1){
			// Gregorian rule: 2000 is a leap year (divisible by 400), giving a maximum index of 28
			// (29 days); 1900 is not, giving 27 (28 days).
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				np2.setMaxValue(dayArray1.length - 3);
			} else {
				np2.setMaxValue(dayArray1.length - 4);
			}
		}
	}

	@Override
	public void onValueChange(NumberPickerThree picker, int oldVal, int newVal) {
		if (picker == np) {
			resultYear = yearArray[newVal];
			// The year is parsed back from its label so that February's length can follow it.
			year = Integer.parseInt(resultYear.substring(0, resultYear.length()-1));
			if (indexMouth == 1) {
				setTwoMounth();
			}
		} else if (picker == np1) {
			resultMounth = mounthArray1[newVal];
			indexMouth = newVal;
			if (indexMouth == 1) {
				setTwoMounth();
			} else {
				setOtherMounth(newVal);
			}
			// The day is clamped only on a month change; a year change only narrows February's
			// picker range.
			clampResultDay();
		} else if (picker == np2) {
			resultDay = dayArray1[newVal];
		}else if(picker == npHeight){
			resultHeight = heightArray[newVal];
		}else{
			resultWeight = weightArray[newVal];
		}
	}
	
	
	/**
	 * Page name reported to the analytics library when the screen resumes and pauses.
	 */
	private final String mPageName = "ShapeParameter";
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
