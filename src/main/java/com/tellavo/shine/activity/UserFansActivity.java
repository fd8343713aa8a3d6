/*
 * Lists the current user's fans, one page at a time. initData requests the first page from
 * ApiUtils.FansList with an empty flag. onCallback handles two kinds of response, told apart by
 * the view given to Controler: page responses for user_focus_list, and follow or unfollow results
 * for a row's focus_view3 button. The adapter calls onListClick with a code and row index. Both
 * come back unchanged in onCallback, which then updates is_follow_him and the button text. The
 * flag field ties the steps together: it drops a repeated page and names the next page to fetch.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.UserFansAdapter;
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
 * 我的粉丝
 * 
 */
public class UserFansActivity extends AbsEncActivity implements Callback.ICallback,
		View.OnClickListener, XListView.OnXListViewListener, UserFansAdapter.UserFansCallback {
	private UserFansAdapter adapter;
	/**
	 * The adapter holds this same list, so pages are appended here and then announced with
	 * notifyDataSetChanged.
	 */
	private List<FragmentInfoBean> dataList = new ArrayList<FragmentInfoBean>();

	/**
	 * Holds the last parsed page and is not cleared before the next parse. If parsing fails, the
	 * check in onCallback sees the previous page, whose flag already equals flag, so nothing is
	 * appended twice.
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
		adapter = new UserFansAdapter(context, dataList, this);
		user_focus_list.setAdapter(adapter);
		CacheParams param = new CacheParams(ApiUtils.FansList(
				Constants.UserData.Access_token, Constants.UserData.id + "", ""));
		// Passing the list view as the Controler's view makes onCallback treat the response as a
		// page. The code and index of 0 are not read in that branch.
		mControler = new Controler(context, user_focus_list,
				0, param, this, 0);
	}

	@Override
	public void initViews() {
		BrandTextView tv=(BrandTextView)findViewById(R.id.top_title);
		tv.setText("粉丝");
		user_focus_list = (XListView) findViewById(R.id.user_focus_list);
		// Load more starts off and is switched on in onCallback only after a page with 10 or more
		// rows.
		user_focus_list.setPullRefreshEnable(false);
		user_focus_list.setPullLoadEnable(false);
		user_focus_list.setOnXListViewListener(this);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// stopLoadMore runs for every response, including follow toggles, which ends any load-more
		// indicator.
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
			// The view given to the Controler decides how the response is read: the list view
			// means a page, and focus_view3 means a follow toggle for one row.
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
					// Drops a page whose flag equals the last appended one. For example, flag
					// starts at -1, and a page with flag 20 is appended and sets flag to 20. If a
					// response with flag 20 arrives again, it is skipped.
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
				// code and index are the values onListClick passed to the Controler. Code 1 was an
				// unfollow request for row index.
				if (code == 1) {// 消除了关注
					dataList.get(index).setIs_follow_him(0);
					((ButtonView) v).setText("+关注");
				} else {// 添加了关注
					dataList.get(index).setIs_follow_him(1);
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
		// Code 1 sends an unfollow request and any other code sends a follow request. Both carry
		// the button view and row index, so onCallback can update that row.
		if (code == 1) {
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
	 * -1 until a page is appended. Load more is enabled only after a page has been handled, and by
	 * then flag normally holds the flag of the last appended page.
	 */
	int flag = -1;

	@Override
	public void onXListViewLoadMore(View view) {
		// The next page is requested with the last page's flag, converted to a string.
		CacheParams param = new CacheParams(ApiUtils.FansList(
				Constants.UserData.Access_token, Constants.UserData.id + "",
				flag + ""));
		mControler = new Controler(context, user_focus_list,
				0, param, this, 0);
	}

}
