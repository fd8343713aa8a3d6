/*
 * Pages through the question feed with the cursor flag: each request sends the flag from the
 * previous reply, and each reply's flag is kept for the next footer pull. A header pull resets
 * flag to "" and sets isRefresh, so the next parsed reply replaces the list instead of adding to
 * it. Every reply arrives in onCallback, which stops both refresh indicators first.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.MainAskAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Question feed, the "问" tab of MainAskHome: votes, same-item and advice questions of everyone.
 * MainAskHome drops the replies MainActivity routes to it, so this fragment sends its own
 * requests, as MainAsk does.
 */
public class MainAskW extends Fragment implements Callback.ICallback,
		PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener,
		PullToRefreshView.OnPullToRefreshViewFooterRefreshListener {

	private Context context;
	private FragmentCallback callback = null;
	private PullToRefreshView ask_w_refresh;
	private GridView ask_w_grid;
	private MainAskAdapter askAdapter;
	private List<ResultCollocationBean> askList = new ArrayList<ResultCollocationBean>();
	/**
	 * "" asks for the first page; after that it holds the cursor from the last reply.
	 */
	private String flag = "";
	private boolean isRefresh = false;
	private final String mPageName = "MainAskW";

	/**
	 * The context given here is replaced by the host activity in onCreateView.
	 */
	public MainAskW(Context context, FragmentCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_frag_ask_w, null);
		ask_w_refresh = (PullToRefreshView) view.findViewById(R.id.ask_w_refresh);
		ask_w_grid = (GridView) view.findViewById(R.id.ask_w_grid);
		ask_w_refresh.setOnPullToRefreshViewHeaderRefreshListener(this);
		ask_w_refresh.setHeaderEnable(true);
		ask_w_refresh.setOnPullToRefreshViewFooterRefreshListener(this);
		ask_w_refresh.setFooterEnable(true);

		askAdapter = new MainAskAdapter(context, askList);
		ask_w_grid.setAdapter(askAdapter);
		// Runs each time the view is built; askList and flag outlive the view, so a rebuilt view
		// asks for the page after the last one loaded.
		getWenwen();
		return view;
	}

	private void getWenwen() {
		CacheParams params = new CacheParams(ApiUtils.Wenwen(Constants.UserData.Access_token, flag));
		// Replies come back to onCallback with ask_w_grid as the view and 0 as the id.
		new Controler(getActivity(), ask_w_grid, 0, params, this, 0);
	}

	@Override
	public void onCallback(int urlId, View giveView, CacheParams params, String result,
			int fragmentIndex) {
		// Both indicators are stopped, since the reply does not say which pull started it.
		ask_w_refresh.onHeaderRefreshComplete();
		ask_w_refresh.onFooterRefreshComplete();
		boolean isError = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(),
				giveView, this, urlId, params, result);
		if (isError == false) {
			((MainActivity) getActivity()).getShowProgress();
		}
		String content = ConstantsTool.parsingJson(result);
		if (content == null) {
			// A failed refresh clears the mark, so the old items stay and the next reply is
			// appended.
			isRefresh = false;
			return;
		}
		try {
			Type type = new TypeToken<ResultCollocationListBean>() {
			}.getType();
			ResultCollocationListBean listBean = new Gson().fromJson(content, type);
			if (isRefresh) {
				isRefresh = false;
				// The list is only cleared after the reply has parsed, so a refresh that fails to
				// parse keeps the old items on screen.
				askList.clear();
			}
			if (listBean.getList() != null) {
				askList.addAll(listBean.getList());
			}
			// The cursor is updated even when the page has no list.
			flag = listBean.getFlag();
			askAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		// Resetting the cursor makes the request fetch the first page again.
		flag = "";
		getWenwen();
	}

	@Override
	public void onPullToRefreshViewFooterRefresh(PullToRefreshView view) {
		// Uses the stored cursor, so it fetches the page after the last one received.
		getWenwen();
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
