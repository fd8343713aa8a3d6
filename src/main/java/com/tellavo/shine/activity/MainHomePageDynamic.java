/*
 * Shows a fragment with a notice banner in the list header and a swipe-to-delete list of dynamic
 * items, both loaded through Controler requests that report back to onCallback. Each request
 * passes a view whose id tells onCallback how to handle the reply: dynamic_head for notices,
 * dynamic_listView for a page of items, dynamic_title for a deletion. The paging cursor flag and
 * the two refresh flags are shared between the pull-to-refresh listeners and onCallback. A
 * pull-down reloads both lists from the start, and a pull-up fetches the next page of items.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.DynamicAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.DynamicBean;
import com.tellavo.shine.network.bean.DynamicBeanTem;
import com.tellavo.shine.network.bean.DynamicListBean;
import com.tellavo.shine.network.bean.ShineNoticeBean;
import com.tellavo.shine.network.bean.ShineNoticeListBean;
import com.tellavo.shine.view.PullToRefreshView;
import com.tellavo.shine.view.SwipeMenu;
import com.tellavo.shine.view.SwipeMenuCreator;
import com.tellavo.shine.view.SwipeMenuItem;
import com.tellavo.shine.view.SwipeMenuListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHomePageDynamic extends Fragment implements Callback.ICallback, View.OnClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, View.OnTouchListener, PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener, PullToRefreshView.OnPullToRefreshViewFooterRefreshListener {

	private Context context;

	private SwipeMenuListView dynamic_listView;

	private PullToRefreshView dynamic_refresh;

	private RelativeLayout dynamic_notice, dynamic_mofang;

	private ImageView dynamic_head;

	private TextView dynamic_title;

	private DynamicAdapter dynamicAdapter;

	private DynamicListBean dynamicList;

	private ShineNoticeListBean noticeListBean;

	private List<ShineNoticeBean> dataListNo;

	private List<DynamicListBean> dataListDy;

	private FragmentCallback callback = null;

	/**
	 * Sent as the category argument of every notice request.
	 */
	private String type = "notice";

	/**
	 * Paging cursor taken from the "flag" field of each item-list reply and sent with the next
	 * Message request; a pull-down resets it to "" so loading restarts.
	 */
	private String flag = "";

	/**
	 * Set on pull-down and cleared by the next notice reply, so only that reply replaces the
	 * notice list.
	 */
	private boolean shineIsRefresh = false;

	/**
	 * Set on pull-down and cleared by the next item-list reply, which then replaces the list
	 * instead of appending to it.
	 */
	private boolean dyIsRefresh = false;

	private RelativeLayout scroll_footer_fram;

	private Runnable scrollerTask;

	private final String mPageName = "MainHomePageDynamic";


	public MainHomePageDynamic() {
	}

	/**
	 * Without this constructor, context stays null until onCreateView falls back to the hosting
	 * activity.
	 */
	public MainHomePageDynamic(Context context, FragmentCallback call) {
		this.context =context;
		this.callback =call;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (context == null) {
			context = getActivity();
		}
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_dynamic, null);
		initViews(view);
		initData();
		return view;
	}

	/**
	 * Both requests start at once, and their replies can arrive in either order.
	 */
	private void initData() {
		getShineContent();
		getDynamic();
	}

	/**
	 * The header is added here, while the adapter is only attached later in onCallback; older
	 * ListView versions need headers added before setAdapter.
	 */
	private void initViews(View view) {
		View head = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dynamic_header, null);

		dynamic_listView = (SwipeMenuListView) view.findViewById(R.id.dynamic_listView);
		dynamic_listView.addHeaderView(head);

		dynamic_notice = (RelativeLayout) head.findViewById(R.id.dynamic_notice);
		dynamic_mofang = (RelativeLayout) head.findViewById(R.id.dynamic_mofang);

		dynamic_head = (ImageView) head.findViewById(R.id.dynamic_head);
		dynamic_title = (TextView) head.findViewById(R.id.dynamic_title);

		scroll_footer_fram = (RelativeLayout) view.findViewById(R.id.scroll_footer_fram);
		dynamic_refresh = (PullToRefreshView) view.findViewById(R.id.dynamic_refresh);

		dynamic_refresh.setOnPullToRefreshViewHeaderRefreshListener(this);
		dynamic_refresh.setHeaderEnable(true);
		dynamic_refresh.setOnPullToRefreshViewFooterRefreshListener(this);
		dynamic_refresh.setFooterEnable(true);

		dynamic_listView.setMenuCreator(this);
		dynamic_listView.setOnMenuItemClickListener(this);
		dynamic_notice.setOnTouchListener(this);
		dynamic_mofang.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dynamic_mofang:
				startActivity(new Intent(context, MofangActivity.class));
				break;

			default:
				break;
		}
	}

	public void setResult(String resultdata) {
	}

	/**
	 * The id of v selects the handler, and step holds the position given to Controler, which is 0
	 * except for deletions.
	 */
	@Override
	public void onCallback(int step, View v, CacheParams params, String result, int error_no) {

        // The header spinner only stops after a pull-down, but the footer spinner always stops,
        // whichever request replied.
        if (dyIsRefresh){
            dynamic_refresh.onHeaderRefreshComplete();
        }

		dynamic_refresh.onFooterRefreshComplete();

		boolean res = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(), v, this, step, params, result);
		// If prehandling reports failure, the progress indicator is shown through MainActivity,
		// and parsing still goes on.
		if (!res) {
			((MainActivity) getActivity()).getShowProgress();
		}

		String content = ConstantsTool.parsingJson(result);

		// A reply with no parsable content leaves the lists unchanged.
		if (content == null) {
			return;
		}
		try {
			switch (v.getId()) {
				case R.id.dynamic_head:
					Type type = new TypeToken<ShineNoticeListBean>() {
					}.getType();
					Gson gson = new Gson();
					noticeListBean = gson.fromJson(content, type);

					// The banner is hidden when a reply has no notices, even if earlier notices
					// are still kept in dataListNo.
					if (noticeListBean != null && noticeListBean.getList().size() >= 1) {
						dynamic_notice.setVisibility(View.VISIBLE);
					} else {
						dynamic_notice.setVisibility(View.GONE);
					}
					if (dataListNo == null) {
						dataListNo = new ArrayList<ShineNoticeBean>();
					}

					if (shineIsRefresh) {
						shineIsRefresh = false;
						dataListNo.clear();
					}
					if (noticeListBean != null && noticeListBean.getList().size() > 0) {
						dataListNo.addAll(noticeListBean.getList());
						// The title always shows the first stored notice. After appended replies
						// it stays on the oldest one until a pull-down clears the list.
						dynamic_title.setText(dataListNo.get(0).getTitle());
					}
					break;


				case R.id.dynamic_title:
					// step carries the position of the deleted item
					dataListDy.remove(step);
					dynamicAdapter.notifyDataSetChanged();
					break;

				// Each element's "module" value picks the bean: "template" becomes a
				// DynamicBeanTem, and any other value is parsed as a DynamicBean tagged "cloth".
				case R.id.dynamic_listView:
					Type type2 = new TypeToken<DynamicBean>() {
					}.getType();

					Type type4 = new TypeToken<DynamicBeanTem>() {
					}.getType();

					Gson gson2 = new Gson();

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						// The cursor is stored before the list is read, so the next footer refresh
						// continues after this page even if its list is empty.
						flag = jsonObject.getString("flag");
						JSONArray arr = jsonObject.getJSONArray("list");
						// The adapter is created once around dataListDy, so later changes only
						// need notifyDataSetChanged.
						if (dataListDy == null) {
							dataListDy = new ArrayList<DynamicListBean>();
							dynamicAdapter = new DynamicAdapter(context, dataListDy);
							dynamic_listView.setAdapter(dynamicAdapter);
						}

						// The first reply after a pull-down replaces the current items, even
						// when its page is empty.
                        if (dyIsRefresh) {
                            dyIsRefresh = false;
                            dataListDy.clear();
                        }
						// The adapter is still notified here so a list cleared by a pull-down
						// shows as empty.
						if (arr.length() < 1) {
							dynamicAdapter.notifyDataSetChanged();
							dynamic_refresh.onFooterRefreshComplete();
							break;
						}
                        for (int i = 0; i < arr.length(); i++) {
							JSONObject object = arr.getJSONObject(i);
							if (object.getString("module").equals("template")) {

								DynamicBeanTem dynamicBeanTem = gson2.fromJson(object.toString(), type4);
								DynamicListBean listBean = new DynamicListBean();
								listBean.setDynamicBeanTem(dynamicBeanTem);
								listBean.setModule("template");
								dataListDy.add(listBean);

							} else {

								DynamicBean dynamicBean = gson2.fromJson(object.toString(), type2);
								DynamicListBean listBean = new DynamicListBean();
								listBean.setDynamicBean(dynamicBean);
								listBean.setModule("cloth");
								dataListDy.add(listBean);

							}
						}

						dynamicAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Passing dynamic_head routes the reply to the notice branch of onCallback.
	 */
	private void getShineContent() {
		CacheParams cacheParams = new CacheParams(ApiUtils.Article(Constants.UserData.Access_token, type));
		new Controler(getActivity(), dynamic_head, 0, cacheParams, this, 0);
	}

	/**
	 * Passing dynamic_listView routes the reply to the page branch, and the current flag picks
	 * which page the server returns.
	 */
	private void getDynamic() {
		CacheParams cacheParams = new CacheParams(ApiUtils.Message(Constants.UserData.Access_token, flag));
		new Controler(getActivity(), dynamic_listView, 0, cacheParams, this, 0);
	}

	/**
	 * Adds a single red delete item, 60dp wide, to each row's swipe menu.
	 */
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(
				context);

		openItem.setBackground(R.color.red_color);
		openItem.setWidth(dp2px(60));
		openItem.setTitle(context.getResources().getString(R.string.delete));
		openItem.setTitleSize(18);
		openItem.setTitleColor(Color.WHITE);

		menu.addMenuItem(openItem);
	}

	/**
	 * The id comes from whichever bean the row's module tag says it holds. The row position is
	 * passed as step, so onCallback removes that same index once the delete request replies.
	 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		String newid = "";

		if (dataListDy.get(position).getModule().equals("template")) {
			newid = dataListDy.get(position).getDynamicBeanTem().getId();
		} else {
			newid = dataListDy.get(position).getDynamicBean().getId();
		}

		CacheParams cacheParams = new CacheParams(ApiUtils.MessageDelete(Constants.UserData.Access_token, newid));
		new Controler(getActivity(), dynamic_title, position, cacheParams, this, 0);
		return false;
	}

	/**
	 * Converts using the screen density, for example 60dp at density 2.0 gives 120 pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	/**
	 * Opens the notice screen with the accumulated notice list as a Serializable extra. Returning
	 * false lets other handlers still see the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtra("notice", (Serializable) dataListNo);
		startActivity(intent);
		return false;
	}

	/**
	 * Both lists are reloaded from the first page, and their refresh flags make the first replies
	 * replace the current contents.
	 */
	@Override
	public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {
		this.shineIsRefresh = true;
		this.dyIsRefresh = true;
		this.flag = "";
		getShineContent();
		getDynamic();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Moves focus to the header image and starts page analytics, which onPause ends.
	 */
	@Override
	public void onResume() {
		super.onResume();
		dynamic_head.setFocusable(true);
		dynamic_head.setFocusableInTouchMode(true);
		dynamic_head.requestFocus();
		MobclickAgent.onPageStart(mPageName);
	}


	/**
	 * Appends the next page, using the cursor from the last item-list reply.
	 */
	@Override
	public void onPullToRefreshViewFooterRefresh(PullToRefreshView view) {
		getDynamic();
	}
}
