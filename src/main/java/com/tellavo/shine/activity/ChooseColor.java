/*
 * Lets the user pick a color name and returns it as a string result to the activity that launched
 * it. A ViewPager starts with one page of neutral swatches. Tapping one of six family buttons
 * appends a second page with that family's swatches, or swaps it in; the shared fields page and
 * index track this, and swiping back to the first page drops the second page again. Every swatch
 * click lands in onClick, which reads the color name and finishes with result code 2000 or 6000,
 * chosen by the int extra read in initData. initData must run before initViews because the
 * inflater uses the context it sets.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ColorViewPagerAdapter;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;

import java.util.ArrayList;
import java.util.List;

public class ChooseColor extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private RelativeLayout rice_chossecolor_relativeLayout1;

	/**
	 * First pager page, kept at position 0; onClick reads its swatch label texts by id.
	 */
	private View mainview;
	/**
	 * One inflated page per color family; a chosen one is placed at position 1 of views.
	 */
	private View ylView;
	private View gView;
	private View redView;
	private View ppView;
	private View brown;
	private View blueView;

	private ViewPager coler_viewpager;
	private RelativeLayout rice_choose_color;

	private ColorViewPagerAdapter adapter;
	/**
	 * Pages backing the adapter: position 0 is always mainview, and position 1, when present, is
	 * the chosen family page; each change is followed by notifyDataSetChanged.
	 */
	private List<View> views = new ArrayList<View>();

	private Context context;

	private ButtonView yellow, green, blue, red, purple, brownbtn;
	private String sex, intentColor;
	/**
	 * index records which family page sits at position 1 (0 none, 1 yellow, 2 green, 3 blue, 4
	 * red, 5 purple, 6 brown), and page is the last selected pager position; onClick uses both to
	 * choose between appending and swapping.
	 */
	private int index = 0, page = 0;
	/**
	 * Int extra "clothbean": 0 selects the reply with code 2000 under "uploadbean", and any other
	 * value the reply with code 6000 under "clothbean".
	 */
	private int CHOOSECOLOR = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_choose_color);
		SysApplication.getInstance().addActivity(this);
		initData();
		initViews();
	}

	public void initData() {
		context = this;
		CHOOSECOLOR = getIntent().getIntExtra("clothbean", 0);
	}

	public void initViews() {
		rice_chossecolor_relativeLayout1 = (RelativeLayout) findViewById(R.id.rice_chossecolor_relativeLayout1);

		coler_viewpager = (ViewPager) findViewById(R.id.color_viewpager);

		green = (ButtonView) findViewById(R.id.green);
		blue = (ButtonView) findViewById(R.id.blue);
		red = (ButtonView) findViewById(R.id.red);
		purple = (ButtonView) findViewById(R.id.purple);
		brownbtn = (ButtonView) findViewById(R.id.brown);
		yellow = (ButtonView) findViewById(R.id.yellow);

		rice_choose_color = (RelativeLayout) findViewById(R.id.chose_color_left);

		rice_choose_color.setOnClickListener(this);// 返回键事件
		yellow.setOnClickListener(this);
		brownbtn.setOnClickListener(this);
		purple.setOnClickListener(this);
		red.setOnClickListener(this);
		blue.setOnClickListener(this);
		green.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated with a null parent so each can be handed to the pager later; all six family
		// pages are built up front, but only mainview joins views now.
		mainview = inflater.inflate(R.layout.color_main_item, null);
		ylView = inflater.inflate(R.layout.ayellow_ju, null);
		gView = inflater.inflate(R.layout.activity_green_color, null);
		redView = inflater.inflate(R.layout.activity_red_color, null);
		ppView = inflater.inflate(R.layout.activity_purple_color, null);
		brown = inflater.inflate(R.layout.activity_brown_color, null);
		blueView = inflater.inflate(R.layout.activity_blue_color, null);

		views.add(mainview);

		adapter = new ColorViewPagerAdapter(views, context);

		coler_viewpager.setAdapter(adapter);

		coler_viewpager.setOnPageChangeListener(this);

		// Must follow the inflation above, since it wires listeners into every inflated page.
		setMainViewColor();

	}

	@Override
	public void onPageSelected(int position) {

		page = position;

		// Returning to the first page drops the family page, so the pager holds only mainview
		// again; views must hold a second entry here. Resetting index makes the next family button
		// append rather than swap.
		if (position == 0) {
			views.remove(1);
			adapter.notifyDataSetChanged();
			index = 0;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.chose_color_left:
			finish();
			break;
		case R.id.yellow:

			// From the first page: append the yellow page and scroll to it; setCurrentItem(1) then
			// fires onPageSelected, which sets page to 1.
			if (page == 0) {
				views.add(ylView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 1;
			} else {
				// Already on the second page: replace it only when another family is showing, so
				// tapping yellow twice does nothing. The other family cases below follow the same
				// pattern with their own index value.
				if (index != 1) {
					views.remove(1);
					views.add(ylView);
					adapter.notifyDataSetChanged();
					index = 1;
				}
			}
			break;

		case R.id.green:

			if (page == 0) {
				views.add(gView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 2;
			} else {
				if (index != 2) {
					views.remove(1);
					views.add(gView);
					adapter.notifyDataSetChanged();
					index = 2;

				}
			}
			break;
		case R.id.blue:
			if (page == 0) {
				views.add(blueView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 3;
			} else {
				if (index != 3) {
					views.remove(1);
					views.add(blueView);
					adapter.notifyDataSetChanged();
					index = 3;
				}
			}
			break;
		case R.id.red:
			if (page == 0) {
				views.add(redView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 4;
			} else {
				if (index != 4) {
					views.remove(1);
					views.add(redView);
					adapter.notifyDataSetChanged();
					index = 4;
				}
			}
			break;
		case R.id.purple:
			if (page == 0) {
				views.add(ppView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 5;
			} else {
				if (index != 5) {
					views.remove(1);
					views.add(ppView);
					adapter.notifyDataSetChanged();
					index = 5;
				}
			}
			break;
		case R.id.brown:
			if (page == 0) {
				views.add(brown);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 6;
			} else {
				if (index != 6) {
					views.remove(1);
					views.add(brown);
					adapter.notifyDataSetChanged();
					index = 6;
				}
			}
			break;
		// Every swatch on any page reaches this branch, because setMainViewColor registers this
		// activity as its listener; each is cast to Button.
		default:

			// 加号按钮也跳转到这里，通过顶部图标判断一下
			Button btn = (Button) v;
			// getCompoundDrawables returns left, top, right and bottom in that order, so element 1
			// is the top drawable; a swatch with a top icon carries its own color name as text.
			Drawable[] drawable = btn.getCompoundDrawables();

			if (drawable != null && drawable.length > 0 && drawable[1] != null) {
				// 说明这不是点的+号
				intentColor = btn.getText().toString();
			} else {
				
				String txt = null;
				
				// Buttons without a top icon take their name from the matching label on the first
				// page; an id not listed here leaves txt null, so the result carries null.
				switch (v.getId()) {
				case R.id.hei:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_hei)).getText().toString();
					break;
				case R.id.shenhui:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_shenhui)).getText().toString();
					break;
				case R.id.hui:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_hui)).getText().toString();
					break;
				case R.id.yin:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_yin)).getText().toString();
					break;
				case R.id.qianhui:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_qianhui)).getText().toString();
					break;
				case R.id.mibaise:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_mibaise)).getText().toString();
					break;
				case R.id.rubaise:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_rubaise)).getText().toString();
					break;
				case R.id.baise:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_baise)).getText().toString();
					break;
				case R.id.huase:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_huase)).getText().toString();
					break;
				case R.id.touming:
					txt = ((BrandTextView) mainview.findViewById(R.id.txt_touming)).getText().toString();
					break;
				}
				
				intentColor = txt;
			}
			// Example: launched with clothbean 0 or with no extra, picking a swatch returns code
			// 2000 with the name under "uploadbean"; launched with clothbean 1, it returns 6000
			// with the name under "clothbean".
			if (CHOOSECOLOR == 0) {
				Intent colorIntent = new Intent();
				colorIntent.putExtra("uploadbean", intentColor);
				setResult(2000, colorIntent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("clothbean", intentColor);
				setResult(6000, intent);
				finish();
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2000) {
			if (null != data) {
				if (data.getSerializableExtra("uploadbean") != null) {
					UploadClothItemBean uploadBean = (UploadClothItemBean) data
							.getSerializableExtra("uploadbean");
					uploadBean.setColor(intentColor);
					Intent addIntent = new Intent();
					addIntent.putExtra("uploadbean", uploadBean);
					setResult(2000, addIntent);
					finish();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Registers this activity as the click listener for every swatch on the seven pages, which is
	 * what routes swatch taps into the default branch of onClick.
	 */
	private void setMainViewColor() {
		mainview.findViewById(R.id.hei).setOnClickListener(this);
		mainview.findViewById(R.id.shenhui).setOnClickListener(this);
		mainview.findViewById(R.id.hui).setOnClickListener(this);
		mainview.findViewById(R.id.yin).setOnClickListener(this);
		mainview.findViewById(R.id.qianhui).setOnClickListener(this);
		mainview.findViewById(R.id.mibaise).setOnClickListener(this);
		mainview.findViewById(R.id.rubaise).setOnClickListener(this);
		mainview.findViewById(R.id.baise).setOnClickListener(this);
		mainview.findViewById(R.id.huase).setOnClickListener(this);
		mainview.findViewById(R.id.touming).setOnClickListener(this);

		// 黄色系

		ylView.findViewById(R.id.juse).setOnClickListener(this);
		ylView.findViewById(R.id.jianghuang).setOnClickListener(this);
		ylView.findViewById(R.id.jinse).setOnClickListener(this);
		ylView.findViewById(R.id.ningmeng).setOnClickListener(this);
		ylView.findViewById(R.id.huangse).setOnClickListener(this);
		ylView.findViewById(R.id.yingguang).setOnClickListener(this);
		ylView.findViewById(R.id.qianhuang).setOnClickListener(this);
		ylView.findViewById(R.id.kaqi).setOnClickListener(this);
		ylView.findViewById(R.id.xiangbin).setOnClickListener(this);

		// 绿色系
		gView.findViewById(R.id.molvse).setOnClickListener(this);
		gView.findViewById(R.id.junlvse).setOnClickListener(this);
		gView.findViewById(R.id.lvse).setOnClickListener(this);
		gView.findViewById(R.id.cuilv).setOnClickListener(this);
		gView.findViewById(R.id.yingguanglv).setOnClickListener(this);
		gView.findViewById(R.id.qingse).setOnClickListener(this);
		gView.findViewById(R.id.qianlv).setOnClickListener(this);

		// 蓝色系
		blueView.findViewById(R.id.shenlan).setOnClickListener(this);
		blueView.findViewById(R.id.zangqing).setOnClickListener(this);
		blueView.findViewById(R.id.lanse).setOnClickListener(this);
		blueView.findViewById(R.id.baolan).setOnClickListener(this);
		blueView.findViewById(R.id.kongqie).setOnClickListener(this);
		blueView.findViewById(R.id.tianlan).setOnClickListener(this);
		blueView.findViewById(R.id.hulan).setOnClickListener(this);
		blueView.findViewById(R.id.qianlan).setOnClickListener(this);

		// 红色系

		redView.findViewById(R.id.jiuhone).setOnClickListener(this);
		redView.findViewById(R.id.hongse).setOnClickListener(this);
		redView.findViewById(R.id.meihong).setOnClickListener(this);
		redView.findViewById(R.id.xiguahong).setOnClickListener(this);
		redView.findViewById(R.id.juhong).setOnClickListener(this);
		redView.findViewById(R.id.fenhong).setOnClickListener(this);
		redView.findViewById(R.id.ouse).setOnClickListener(this);

		// 紫色系

		ppView.findViewById(R.id.shenzise).setOnClickListener(this);
		ppView.findViewById(R.id.zise).setOnClickListener(this);
		ppView.findViewById(R.id.zihongse).setOnClickListener(this);
		ppView.findViewById(R.id.ziluolan).setOnClickListener(this);
		ppView.findViewById(R.id.qianzi).setOnClickListener(this);

		// 棕色系

		brown.findViewById(R.id.lise).setOnClickListener(this);
		brown.findViewById(R.id.kafeise).setOnClickListener(this);
		brown.findViewById(R.id.shenzongse).setOnClickListener(this);
		brown.findViewById(R.id.qianzongse).setOnClickListener(this);
		brown.findViewById(R.id.hese).setOnClickListener(this);
		brown.findViewById(R.id.tuose).setOnClickListener(this);
		brown.findViewById(R.id.qiaokelise).setOnClickListener(this);
		brown.findViewById(R.id.shenkaqibu).setOnClickListener(this);
		
		// Hides one view per family page; INVISIBLE keeps its space in the layout, unlike GONE.
		ylView.findViewById(R.id.huangse).setVisibility(View.INVISIBLE);
		gView.findViewById(R.id.lvse).setVisibility(View.INVISIBLE);
		blueView.findViewById(R.id.lanse).setVisibility(View.INVISIBLE);
		redView.findViewById(R.id.hongse).setVisibility(View.INVISIBLE);
		ppView.findViewById(R.id.zise).setVisibility(View.INVISIBLE);
		brown.findViewById(R.id.zongse).setVisibility(View.INVISIBLE);
	}

	private final String mPageName = "ChooseColor";

	/**
	 * Reports page start and session resume to Umeng analytics under mPageName; onPause sends the
	 * matching end and pause, so the two stay paired.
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
}
