/*
 * Lists trend topics for the ask section. initData binds an AskTrendAdapter over tbList and
 * requests the ApiUtils.Wenda_List data with the access token. The reply reaches onCallback, which
 * parses it into a TrendListBean, appends it to tbList, refreshes the grid and rebuilds tag views
 * in ask_trend_fram. Tapping a grid item or a tag opens TrendTypeActivity with that title, and the
 * two buttons open GuideTypeActivity. A one-time overlay stays until tapped, tracked under
 * mPageName, and page start and end are reported on resume and pause.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AskTrendAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.TrendBean;
import com.tellavo.shine.network.bean.TrendListBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.InviteFrientView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainAsk extends  Fragment implements Callback.ICallback, View.OnClickListener, AdapterView.OnItemClickListener{
	private Context context;
	private FragmentCallback callback = null;
    private LayoutInflater inflater;
    private int fragmentIndex = 3;

	private ImageView model_1, model_2, model_3, model_4;
	private GridView listView;
	private AskTrendAdapter trendAdapter;
	private DisplayImageOptions options;
	/**
	 * Cleared in initData before being passed to the adapter, and only appended to by onCallback.
	 */
	private List<TrendBean> tbList = new ArrayList<TrendBean>();
	
	private InviteFrientView ask_trend_fram;
	private LinearLayout ask_top,layout_first;
	//--------------统计代码---------------//
		private final String mPageName = "MainAsk";
	    //--------------统计代码---------------//
	public MainAsk() {
	}

	/**
	 * The context stored here is replaced by the host activity in onCreateView.
	 */
	public MainAsk(Context context,FragmentCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resetting the context to the host activity gives it a value even when the framework
		// built this fragment with the no-argument constructor.
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_frag_ask, null);

		initViews(view);
		initData();
    	
        layout_first = (LinearLayout)view.findViewById(R.id.layout_first);
        layout_first.setOnClickListener(this);
    	// A false return means the overlay has not been dismissed for this page name. It is then
    	// shown, and its listener is replaced by one that hides it and records the dismissal, so
    	// it appears only once.
    	if(!Constants.UserData.getFirstPage(context,mPageName)) {
    		layout_first.setVisibility(View.VISIBLE);
    		layout_first.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(android.view.View arg0) {
    				layout_first.setVisibility(View.GONE);
    				Constants.UserData.setFirstPage(context,mPageName);
    			}
    		});
    	}
		return view;

	}

	private void initViews(View view) {
		inflater = LayoutInflater.from(context);
		ask_top = (LinearLayout) view.findViewById(R.id.ask_top);
		listView = (GridView) view.findViewById(R.id.listview);
		ask_trend_fram = (InviteFrientView) view.findViewById(R.id.ask_trend_fram);
		
		view.findViewById(R.id.ask_smart).setOnClickListener(this);
		view.findViewById(R.id.ask_select).setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		tbList.clear();
		trendAdapter = new AskTrendAdapter(context, tbList);
		listView.setAdapter(trendAdapter);
		 CacheParams params = new CacheParams(ApiUtils.Wenda_List(Constants.UserData.Access_token));
		 // ask_top is the view handed back to onCallback, whose switch on its id routes this reply
		 // into the trend-parsing branch.
		 new Controler(getActivity(), ask_top, 0, params, this, 0);
	}

	
	

	@Override
	public void onClick(View v) {
		// Every click starts GuideTypeActivity. Only the two buttons add extras, and any other id,
		// such as layout_first while it keeps this listener, starts it with none.
		Intent intent = new Intent (context,GuideTypeActivity.class);
		switch (v.getId()) {
		
		case R.id.ask_smart://智能分类
			intent.putExtra("guidtype", getResources().getString(R.string.classification));
			break;
		case R.id.ask_select://搭配衣橱
			intent.putExtra("clothbean", 7000);
			intent.putExtra("guidtype", getResources().getString(R.string.wardrobe));
			break;
		}
		startActivity(intent);
		
	}

	public void setResult(int id, String result) {

	}
	
	
	/**
	 * Example: with 20 items, resuitSize is 16 and tags are built for indices 8 to 15. With 10
	 * items, only 8 and 9 get tags. With 8 or fewer, none are built. Removing all views first
	 * stops repeat calls from stacking tags.
	 */
	private void showTrendFram(){
		
		ask_trend_fram.removeAllViews();
		int resuitSize = 0;
		if(tbList.size()>15){
			resuitSize = 16;
		}else {
			resuitSize = tbList.size();
		}
		for(int i = 8;i<resuitSize;i++){
			
			View view = inflater.inflate(R.layout.brandtext, null);
			final BrandTextView txtView = (BrandTextView) view.findViewById(R.id.item_brandtextview);
			txtView.setText(tbList.get(i).getTitle());
			
			//设置选中监听
			txtView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,TrendTypeActivity.class);
					intent.putExtra("wendatype", txtView.getText().toString());
					startActivity(intent);
				}
			});
			ask_trend_fram.addView(txtView);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(context,TrendTypeActivity.class);
		// The position indexes tbList directly.
		intent.putExtra("wendatype", tbList.get(position).getTitle());
		startActivity(intent);
	}

	@Override
	public void onCallback(int urlId, View giveView, CacheParams params,
			String result, int fragmentIndex) {
		
		// The host must be MainActivity, which also implements IEnActivity, or these casts throw.
		boolean isError = ActivityUtils.prehandleNetwokdata((IEnActivity)getActivity(), giveView, this, urlId,
				params, result);
		if (isError == false) {
			((MainActivity)getActivity()).getShowProgress();
		}
		// A null parse result skips all handling. Any exception while parsing or updating is
		// logged and leaves the views as they were.
		String result_string = ConstantsTool.parsingJson(result);
		if (result_string != null) {
			switch (giveView.getId()) {
			case R.id.ask_top:
				try {
					Type type = new TypeToken<TrendListBean>() {
					}.getType();
					Gson gson = new Gson();
					TrendListBean trendListBean = gson.fromJson(result_string,
							type);
					// Appends rather than replaces, so repeated replies add up until initData
					// clears the list. A null template list throws here and is caught below.
					tbList.addAll(trendListBean.getTemplates());
					
					if (tbList.size() > 0) {
						trendAdapter.notifyDataSetChanged();
						showTrendFram();
					}
				} catch (Exception e) {
					Log.e(mPageName, "Failed to handle trend list response", e);
				}

				break;
		
			}
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
