/*
 * Previews the image paths from the "albums" extra in a ViewPager, one page each, and lets the
 * user drop or restore single images. Every image starts selected. isSelect holds each page's
 * state, while intentList keeps the selected paths in their original order, and the counter shows
 * its size. Page changes update index and the toggle icon, and Complete forwards intentList to
 * ItemClipPictureActivity when clip is 0.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.PreViewAdapter;
import com.tellavo.shine.frame.SysApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 相册预览
 * 
 */
public class PreviewActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private Context context;
	private ViewPager viewPage;
	private List<View> views;
	private PreViewAdapter adapter;
	private TextView preview_count;
	/**
	 * All paths in page order; it does not change after onCreate.
	 */
	private ArrayList<String> albumsList = new ArrayList<String>();
	private HashMap<Integer, String> albums;
	/**
	 * Selected paths only, kept in albumsList order, so its size is the count shown.
	 */
	private ArrayList<String> intentList = new ArrayList<String>();
	private RelativeLayout preview_right;
	private ImageView preview_right_im;
	private int index = 0;
	private Boolean[] isSelect;
	private int clip = 0;
	private String upload = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_preview);
		context = this;
		viewPage = (ViewPager) findViewById(R.id.preview_viewpager);
		findViewById(R.id.preview_left).setOnClickListener(this);
		findViewById(R.id.preview_right).setOnClickListener(this);
		findViewById(R.id.preview_complete).setOnClickListener(this);
		preview_right_im = (ImageView) findViewById(R.id.preview_right_im);
		// The "albums" extra must be present; with a missing list, addAll throws.
		albumsList.addAll(getIntent().getStringArrayListExtra("albums"));
		// One flag per page, all true, matching intentList's start as a full copy of the paths.
		isSelect = new Boolean[albumsList.size()];
		Arrays.fill(isSelect, true);
		intentList.addAll(getIntent().getStringArrayListExtra("albums"));
		setView();
		adapter = new PreViewAdapter(views, albumsList, context);
		preview_count = (TextView) findViewById(R.id.preview_count);
		viewPage.setAdapter(adapter);
		viewPage.setOnPageChangeListener(this);
		preview_count.setText(intentList.size() + "");
		// clip defaults to 0, so without the extra Complete forwards the selection.
		clip = getIntent().getIntExtra("clip", 0);
		upload = getIntent().getStringExtra("upload");
	}

	public PreviewActivity() {
		mPageName = "Preview";
	}

	private final String mPageName;

	/**
	 * Pages must exist before the adapter is built; each one is inflated without a parent for
	 * PreViewAdapter to host.
	 */
	private void setView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		views = new ArrayList<View>();
		// 为每张图片创建一个预览页
		for (int i = 0; i < albumsList.size(); i++) {
			views.add(inflater.inflate(R.layout.preview_item, null));
		}
	}

	/**
	 * Counts the selected pages before page, which is where that page's path sits or belongs in
	 * intentList. Example: with [a,b,c,d] and b off, intentList is [a,c,d]; for page 2 it returns
	 * 1, so toggling c off removes index 1, and toggling b back on inserts it at 1.
	 */
	private int selectedBefore(int page) {
		int n = 0;
		for (int i = 0; i < page; i++) {
			if (isSelect[i]) {
				n++;
			}
		}
		return n;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_left:
			finish();
			break;
		case R.id.preview_right:
			// Toggling removes or reinserts the current page's image at its place among the selected
			// images and updates the counter.
			if (isSelect[index]) {
				preview_right_im
						.setImageResource(R.drawable.gallery_chs_normal_bl);
				isSelect[index] = false;
				intentList.remove(selectedBefore(index));
			} else {
				preview_right_im
						.setImageResource(R.drawable.gallery_chs_seleceted);
				isSelect[index] = true;
				intentList.add(selectedBefore(index), albumsList.get(index));
			}
			preview_count.setText(intentList.size() + "");
			break;
		case R.id.preview_complete:
			// Only clip 0 passes the selection on, as the albums' own Complete does; any other value
			// just closes the preview.
			if (clip == 0) {
				Intent intent = new Intent(context, ItemClipPictureActivity.class);
				intent.putStringArrayListExtra("picpath", intentList);
				startActivity(intent);
			}
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// index tracks the shown page for the toggle button; the icon is redrawn from isSelect
		// because swiping does not change intentList.
		index = arg0;
		if (isSelect[arg0]) {
			preview_right_im
					.setImageResource(R.drawable.gallery_chs_seleceted);
		} else {
			preview_right_im
					.setImageResource(R.drawable.gallery_chs_normal_bl);
		}
	}

	/***************************** MobclickAgent *****************************/
	@Override
	public void onResume() {
		// Page start and resume are reported to Umeng analytics and paired with the end and pause
		// calls in onPause.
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
	/*************************** end MobclickAgent ***************************/

}
