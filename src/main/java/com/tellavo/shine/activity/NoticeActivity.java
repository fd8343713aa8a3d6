/*
 * Shows a list of notices passed in through the notice intent extra, and opens
 * NoticeDetailActivity with an item's content URL when it is tapped. onCreate runs initViews
 * before initData, since initData sets the adapter on the list view found there. Network callbacks
 * go through ActivityUtils, and the progress view is hidden when that check returns false.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.NoticeAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.bean.ShineNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends AbsEncActivity implements Callback.ICallback,
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView notice_listview;
	private List<ShineNoticeBean> dataListNo = new ArrayList<ShineNoticeBean>();
	private NoticeAdapter adapter;
	private final String mPageName = "Notice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(NoticeActivity.this);
		setContentView(R.layout.activity_notice);
		context = NoticeActivity.this;
		initViews();
		initData();
	}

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
	public void initData() {
		// The extra is cast to a list of ShineNoticeBean. If reading or copying it throws, the
		// exception is swallowed and no adapter is set, leaving the list empty.
		if (null != getIntent().getSerializableExtra("notice")) {
			try {
				dataListNo.addAll((List<ShineNoticeBean>) getIntent()
						.getSerializableExtra("notice"));
				adapter = new NoticeAdapter(context, dataListNo);
				notice_listview.setAdapter(adapter);
				notice_listview.setOnItemClickListener(this);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		notice_listview = (ListView) findViewById(R.id.notice_listview);
		((TextView) findViewById(R.id.top_title)).setText(getResources()
				.getString(R.string.notice));
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragment) {
		// When prehandleNetwokdata returns false, the base class's mProgressView is hidden;
		// nothing else happens here either way.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes dataListNo directly, the same list the adapter shows, so the detail
		// screen gets the tapped notice's content URL under the notice key.
		Intent intent = new Intent(context, NoticeDetailActivity.class);
		intent.putExtra("notice", dataListNo.get(position).getContent_url());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same mPageName.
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
