/*
 * Shows trend results in a staggered grid, in one of two modes chosen by the int extra
 * "collocationbean". When it is 0, the page fetches results from ApiUtils.Wenda for the type in
 * "wendatype". Otherwise it shows the list passed as the serializable extra "guidtype". Each
 * network response comes back through onCallback, which parses it into resultBean and appends its
 * rows to trendList, the list the adapter also holds. Load more then asks for the next page with
 * resultBean's flag. Tapping a tile opens TemplateDetailsActivity with that item's id.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.TrendTypeResultAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.TrendResultBean;
import com.tellavo.shine.network.bean.TrendResultListBean;
import com.tellavo.shine.view.StaggeredGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrendTypeActivity extends AbsEncActivity implements Callback.ICallback,
		StaggeredGridView.OnItemClickListener {
	private StaggeredGridView trend_list;
	private Context context;
	private TextView top_title;
	private TrendResultListBean resultBean;
	private String trendType;
	private TrendTypeResultAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so rows appear by appending here and
	 * calling notifyDataSetChanged. Replacing the list would detach it from the adapter.
	 */
	private List<TrendResultBean> trendList = new ArrayList<TrendResultBean>();
	private DisplayMetrics dm;

	/**
	 * Read from the "collocationbean" extra. 0, which is also the default when the extra is
	 * absent, selects the fetch-by-type mode in initData.
	 */
	private int TYPEINT = 0;
	private int indexMore = 0;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "TrendType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_trend_type);
		// context is set before initViews and initData, since the adapter and every Controler
		// request use it.
		context = this;
		// initViews must run first, because initData attaches the adapter to trend_list, which
		// initViews looks up.
		initViews();
		initData();
	}

	/**
	 * 初始化布局的View
	 */
	@Override
	public void initViews() {
		trend_list = (StaggeredGridView) findViewById(R.id.trend_list);
		top_title = (TextView) findViewById(R.id.top_title);

		// The activity itself handles the back button; onClick finishes on top_back.
		findViewById(R.id.top_back).setOnClickListener(this);

		trend_list.setOnItemClickListener(this);

		// 设置GridView的边距
		int margin = getResources().getDimensionPixelSize(R.dimen.stgv_margin);
		trend_list.setItemMargin(margin);

		// 设置footer view
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		trend_list.setFooterView(footerView);

		// 加载更多监听
		trend_list.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			@Override
			public void onLoadmore() {
				// Each further page is asked for with the flag of the last parsed result. Until
				// resultBean is set, either by an earlier response or by the guidtype extra, no
				// further page is asked for.
				if (resultBean == null) {
					return;
				}
				CacheParams param = new CacheParams(ApiUtils.Wenda(
						Constants.UserData.Access_token, trendType,
						resultBean.getFlag()));
				mControler = new Controler(context, trend_list,
						0, param,
						TrendTypeActivity.this, 0);
			}
		});
	}

	/**
	 * 初始化布局View数据,获取程序必要数据
	 */
	@Override
	public void initData() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels is handed to the adapter together with the shared list.
		int sWdith = dm.widthPixels;
		adapter = new TrendTypeResultAdapter(context, trendList, sWdith);
		trend_list.setAdapter(adapter);

		TYPEINT = getIntent().getIntExtra("collocationbean", 0);
		trendType = getIntent().getStringExtra("wendatype");
		if (TYPEINT == 0) {
			top_title.setText(trendType);
			// An empty flag asks for the first page. Later pages pass resultBean's flag from the
			// load-more listener.
			CacheParams param = new CacheParams(ApiUtils.Wenda(
					Constants.UserData.Access_token, trendType, ""));
			mControler = new Controler(context, trend_list,
					0, param, this, 0);
		} else {
			top_title.setText(getResources().getString(
					R.string.relevant_collocation));
			// In this mode resultBean comes from the intent, so its flag lets load more continue
			// fetching for trendType. Without the extra, resultBean stays null and load more does
			// nothing until a response sets it.
			resultBean = (TrendResultListBean) getIntent().getSerializableExtra(
					"guidtype");
			if (resultBean != null && resultBean.getList() != null) {
				trendList.addAll(resultBean.getList());
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 返回按钮关闭页面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallback(int code, View v, CacheParams param, String result,
			int index) {
		// The progress view is hidden only when prehandleNetwokdata reports no error.
		boolean isError = ActivityUtils.prehandleNetwokdata(this, v, this,
				code, param, result);
		if (!isError) {
			showProgress(mProgressView, false);
		}
		// A null result from parsingJson skips parsing, so trendList and resultBean keep their
		// previous values.
		result = ConstantsTool.parsingJson(result);
		if (result != null) {
			try {
				Type type = new TypeToken<TrendResultListBean>() {
				}.getType();

				Gson gson = new Gson();
				// resultBean is replaced by every parsed response, so the next load more uses the
				// newest flag even when that page has no rows. An exception here or below is
				// caught and ignored, which leaves trendList unchanged.
				resultBean = gson.fromJson(result, type);
				if (resultBean.getList().size() > 0) {
					trendList.addAll(resultBean.getList());
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 点击条目进入搭配详情
	 */
	@Override
	public void onItemClick(StaggeredGridView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, TemplateDetailsActivity.class);
		// position indexes trendList directly, and the id is sent as a string.
		intent.putExtra("collocationbean",
				trendList.get(position).getId() + "");
		startActivity(intent);
	}

	/**
	 * 友盟数据统计使用
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	/**
	 * 页面暂停时回收缓存内存清理
	 */
	@Override
	public void onPause() {
		// Every pause clears ImageLoader's memory and disk caches, so images shown after returning
		// must be loaded again.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		System.gc();
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
}
