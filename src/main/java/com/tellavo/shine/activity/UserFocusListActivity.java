/*
 * Lists the users the current user follows so that one can be picked, and returns that user's
 * username to the calling screen. Pages come from ApiUtils.FollowList, starting with an empty
 * flag. onCallback appends each page to dataList unless its flag repeats the last one, and it
 * handles follow toggles routed back by the focus_view3 view with code 0 meaning unfollow. Tapping
 * a row finishes with result code 5000 and the username under "keywords". Any key press also
 * finishes with 5000, but without data.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.UserFocusAdapter;
import com.tellavo.shine.adapter.UserFocusListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FocusListBean;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的人
 * 
 */
public class UserFocusListActivity extends AbsEncActivity implements
		Callback.ICallback, View.OnClickListener, UserFocusAdapter.UserFocusCallback,
		XListView.OnXListViewListener, AdapterView.OnItemClickListener {
	private UserFocusListAdapter adapter;
	/**
	 * The adapter holds this same list, so appended rows appear after notifyDataSetChanged.
	 * onItemClick reads usernames from it.
	 */
	private List<FragmentInfoBean> dataList = new ArrayList<FragmentInfoBean>();
	/**
	 * Not reset before each parse. After a failed parse the previous page is checked again, and
	 * its flag equals flag, so it is not appended twice.
	 */
	private FocusListBean focusListBean = null;
	private Context context;
	private XListView user_focus_list;
	private final String mPageName = "UserFocus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_focus);
		SysApplication.getInstance().addActivity(this);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void initData() {
		adapter = new UserFocusListAdapter(context, dataList);
		user_focus_list.setAdapter(adapter);
		// The activity handles row taps in onItemClick, which returns the chosen username.
		user_focus_list.setOnItemClickListener(this);
		// An empty flag requests the first page, and the list view as the Controler's view routes
		// the response to the page branch.
		CacheParams param = new CacheParams(ApiUtils.FollowList(
				Constants.UserData.Access_token, Constants.UserData.id + "", ""));
		mControler = new Controler(context, user_focus_list,
				0, param, this, 0);
	}

	@Override
	public void initViews() {
		BrandTextView tv=(BrandTextView)findViewById(R.id.top_title);
		tv.setText("关注");
		user_focus_list = (XListView) findViewById(R.id.user_focus_list);
		// Load more is off until a page with 10 or more rows arrives.
		user_focus_list.setPullRefreshEnable(false);
		user_focus_list.setPullLoadEnable(false);
		user_focus_list.setOnXListViewListener(this);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCallback(int code, View v, CacheParams param, String r,
			int index) {
		// Runs for every response, so a follow toggle also ends any load-more indicator.
		user_focus_list.stopLoadMore();
		boolean isError = ActivityUtils.prehandleNetwokdata(this, v, this,
				code, param, r);
		if (!isError) {
			showProgress(mProgressView, false);
		}
		r = ConstantsTool.parsingJson(r);
		if (r == null) {
			Toast.makeText(context,
					context.getResources().getString(R.string.shine_error),
					3000).show();
		} else {
			// The branch depends on the view handed to the Controler: the list for pages, and
			// focus_view3 for a follow toggle on row index.
			if (v.getId() == R.id.user_focus_list) {
				try {
					Type type = new TypeToken<FocusListBean>() {
					}.getType();

					Gson gson = new Gson();
					focusListBean = gson.fromJson(r, type);
				} catch (Exception e) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.shine_error),
							3000).show();
				}
				if (focusListBean != null && focusListBean.getList().size() > 0) {
					// Drops a page whose flag equals the last appended one. For example, after a
					// page with flag 40 has been added, flag is 40, so another response with flag
					// 40 is skipped.
					if (flag != focusListBean.getFlag()) {
						dataList.addAll(focusListBean.getList());
						adapter.notifyDataSetChanged();
						flag = focusListBean.getFlag();
					}
					// Load more stays on while the latest page had 10 or more rows, and a shorter
					// page turns it off.
					user_focus_list.setPullLoadEnable(focusListBean.getList().size() > 9);
				}
			} else if (v.getId() == R.id.focus_view3) {
				// Code 0 came from an unfollow request, so mis_follow becomes 1 and the button
				// offers to follow again.
				if (code == 0) {// 消除了关注
					dataList.get(index).setMis_follow(1);
					((ButtonView) v).setText("+关注");
				} else {// 添加了关注
					dataList.get(index).setMis_follow(0);
					((ButtonView) v).setText("取消关注");
				}
			}

		}

	}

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

	@Override
	public void onListClick(int index, View v, int code, String id) {
		// Code 0 sends FollowDelete and any other code sends Follow. The code and index return in
		// onCallback to update the row and its button.
		if (code == 0) {
			CacheParams param = new CacheParams(ApiUtils.FollowDelete(
					Constants.UserData.Access_token, id));
			mControler = new Controler(context, v, code,
					param, this, index);
		} else {
			CacheParams param = new CacheParams(ApiUtils.Follow(
					Constants.UserData.Access_token, id));
			mControler = new Controler(context, v, code,
					param, this, index);
		}
	}

	@Override
	public void onXListViewRefresh(View view) {
	}

	/**
	 * -1 before any page is appended. Load more is enabled only after a page has been handled.
	 */
	int flag = -1;

	@Override
	public void onXListViewLoadMore(View view) {
		// The next page is asked for with the last appended page's flag as a string.
		CacheParams param = new CacheParams(ApiUtils.FollowList(
				Constants.UserData.Access_token, Constants.UserData.id + "",
				flag + ""));
		mControler = new Controler(context, user_focus_list,
				0, param, this, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key, not only back. The result is 5000 with no intent, so the caller gets
		// no username.
		setResult(5000);// 接上个页面结果码跳回去.
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/* 选中用户后,返回其用户名 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
			long arg3) {
		Intent intent = new Intent();
		// The row at position p reads dataList entry p - 1, so position 0 is not a data row. For
		// example, tapping position 1 returns the username of dataList entry 0.
		intent.putExtra("keywords", dataList.get(postion - 1)
				.getUsername());
		// The same result code as onKeyDown, told apart only by this intent carrying "keywords".
		setResult(5000, intent);
		finish();
	}

}
