/*
 * Shows a grid of collocation entries fetched from the server and returns the first picture path
 * of the tapped entry to the caller. Requests go through Controler with this activity as the
 * callback, and onCallback receives each response. The request id tells pages apart: 0 is the
 * first page, 1 is a page requested by the pull-up footer. Gson parses each response into a
 * ResultCollocationListBean. Its list is appended to collocationList, which backs the adapter, and
 * its flag becomes the cursor for the next footer request.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.InfoCollocationAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选取搭配
 */
public class SelectCollocationActivity  extends AbsEncActivity implements Callback.ICallback,PullToRefreshView.OnPullToRefreshViewFooterRefreshListener{
    private GridView select_colloca;
    private InfoCollocationAdapter collocationAdapter;
    /**
     * Last parsed response; its flag is the cursor the footer handler sends. It stays null before
     * the first response and after a parse failure, and then no further page is requested.
     */
    private ResultCollocationListBean newResultCollocation;
    private Context context;
    private PullToRefreshView info_refresh;
    private boolean isMoreColl = false;
    /**
     * Shared by reference with the adapter, so addAll followed by notifyDataSetChanged is enough
     * to update the grid.
     */
    private List<ResultCollocationBean> collocationList = new ArrayList<ResultCollocationBean>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//在当前Activity中加入list --> SysApplication.java中控制
		setContentView(R.layout.activity_select_coll);
		context = this;
		initViews();
		initData();
	}
	
	@Override
	public void initData(){
		((TextView) findViewById(R.id.top_title)).setText("搭配选取");
		collocationAdapter = new InfoCollocationAdapter(context, collocationList);
		select_colloca.setAdapter(collocationAdapter);
		
		// First page: empty uid and flag with id 0. The grid is passed as the view so onCallback
		// can route the response by its view id.
		getCollocation(select_colloca, "", "", 0);
		select_colloca.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Taps past the end of the list, or on an entry without pictures, are ignored.
				if(collocationList.size() > position && collocationList.get(position).getPic().size() > 0){
					Intent intent = new Intent();
					
					intent.putExtra("picpath", collocationList.get(position).getPic().get(0));
					
					
					// The caller reads result code 10000 and the "picpath" extra.
					setResult(10000,intent);
					finish();
				}
			}
		});
	}

	/**
	 * Flag of the last page appended. A footer response (id 1) that repeats it is not appended
	 * again, so the same page never shows twice.
	 */
	String nowFlag = "";

	@Override
	public void initViews() {
		select_colloca = (GridView) findViewById(R.id.select_colloca);
		findViewById(R.id.top_back).setOnClickListener(this);
		info_refresh = (PullToRefreshView) findViewById(R.id.chat_refresh);
		info_refresh.setOnPullToRefreshViewFooterRefreshListener(this);
		info_refresh.setFooterEnable(true);
	}
	/**
	 * The id passed here is handed back unchanged to onCallback, which uses it to tell the first
	 * page from a footer page.
	 */
	private void getCollocation(View view,String uid,String flag,int id){
		CacheParams param =new CacheParams(ApiUtils.Match(Constants.UserData.Access_token, uid, flag));
		new Controler(context, view, id, param, this, 0);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		}
	}
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int index) {
		//停止刷新
		if(id == 1){
			info_refresh.onFooterRefreshComplete();
		}
		//网络错误
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, SelectCollocationActivity.this, id, params, result);
		if(! safe)
			showProgress(mProgressView, false);
		
		//获取数据解密后的结果
		String content = ConstantsTool.parsingJson(result);
		//搭配
		if(view.getId() == R.id.select_colloca){
			newResultCollocation = null;
			
			// Any exception leaves newResultCollocation null, because it was cleared just before
			// parsing.
			try
			{
				Type type2 = new TypeToken<ResultCollocationListBean>()
				{}.getType();
				
				Gson gson2 = new Gson();

				newResultCollocation = gson2.fromJson(content, type2);
				if(newResultCollocation != null && newResultCollocation.getList() != null && newResultCollocation.getList().size() > 0){
					// Example: the first page (id 0) is always appended. If a footer reply carries
					// flag "abc" while nowFlag is already "abc", it is skipped.
					if(0 == id || ! nowFlag.equals(newResultCollocation.getFlag()))
					{
						collocationList.addAll(newResultCollocation.getList());
						
						nowFlag = newResultCollocation.getFlag();
						collocationAdapter.notifyDataSetChanged();
					}
					// The refresh view is made visible only once a first page with entries has
					// arrived.
					if(0 == id)
					{
						info_refresh.setVisibility(View.VISIBLE);
					}
				}
			}catch(Exception e)
			{
			}
			
		}
	}
	/**
	 * 友盟统计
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
	private final String mPageName ="Select"; 
	@Override
	public void onPullToRefreshViewFooterRefresh(PullToRefreshView view) {
		// A missing or empty flag means there is no next page, so no request is sent.
		if(newResultCollocation != null && newResultCollocation.getFlag() != null && newResultCollocation.getFlag().length() > 0)
		{
			getCollocation(select_colloca, "", newResultCollocation.getFlag(), 1);
		}
	}
}
