/*
 * Holds two sub-tabs in home_framlayout through the child fragment manager. MainAskW is added at
 * creation as index 0, and MainAsk is built and added on the first click of its tab as index 1.
 * After that, clicks switch between them by hiding the current one and showing the chosen one. The
 * search icon opens AskSearchActivity.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.FragmentCallback;

import java.util.HashMap;
import java.util.Map;

public class MainAskHome extends Fragment implements Callback.ICallback, View.OnClickListener {

	private Context context;
	private FragmentCallback callback = null;
	private FrameLayout home_framlayout;
	private Map<Integer, Fragment> fragments;
	private FragmentTransaction fragmentTransaction;

	public MainAskW mainAskW = null;
	public MainAsk mainAsk = null;
	
	private int index = 0;
	private int currentTabIndex = 0;
	// --------------统计代码---------------//
		private final String mPageName = "MainAskHome";
		//--------------统计代码---------------//

	public MainAskHome() {
	}

	public MainAskHome(Context context, FragmentCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the host activity as context, so a fragment rebuilt through the no-argument
		// constructor still has one.
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_frag_ask_home, null);
		initViews(view);
		initData();

		return view;

	}

	private void initViews(View view) {
		home_framlayout = (FrameLayout) view.findViewById(R.id.home_framlayout);
		view.findViewById(R.id.home_ask_w).setOnClickListener(this);
		view.findViewById(R.id.home_ask_z).setOnClickListener(this);
		view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),AskSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Children go into the child fragment manager, so they follow this fragment's lifecycle rather
	 * than the activity's.
	 */
	private void initData() {

		fragments = new HashMap<Integer, Fragment>();// 管理fragment
		// Passes on the callback received from the activity, so the child's requests reach
		// MainActivity.
		mainAskW = new MainAskW(context,callback);
		fragments.put(index, mainAskW);
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.home_framlayout, mainAskW).commit();
		fragments.put(index, mainAskW);
		
	}

	/**
	 * Example: on sub-tab 0, tapping home_ask_z creates and maps MainAsk at index 1, adds it,
	 * hides MainAskW and shows MainAsk. Tapping home_ask_w then hides MainAsk and shows MainAskW
	 * without adding it again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_ask_w:
			index = 0;

			break;

		case R.id.home_ask_z:
			index = 1;
			if (mainAsk == null) {
				mainAsk = new MainAsk(context,callback);
				fragments.put(index, mainAsk);
			}

			break;
		}
		// 调整显示Fragment
		if (currentTabIndex != index) {
			fragmentTransaction = getChildFragmentManager().beginTransaction();
			// An already added child is only shown, because adding it a second time would throw.
			if (fragments.get(index).isAdded()) {

				fragmentTransaction.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			} else {
				fragmentTransaction.add(R.id.home_framlayout, fragments.get(index))
						.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			}
		}
		currentTabIndex = index;
	}

	public void setResult(int id, String result) {

	}

	


	@Override
	public void onCallback(int urlId, View giveView, CacheParams params,
			String result, int fragmentIndex) {
		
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
