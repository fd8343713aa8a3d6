/*
 * Shows one server-ordered page of outfits at a time and grows or resets it as the user switches
 * order or pulls. Every request goes out through callback.fragCallback with fragmentIndex 2 and
 * the id of the current order's button, and MainActivity hands the raw reply back to setResult.
 * The fields orderIndex, flag and isRefresh are the shared state between a request and its reply:
 * orderIndex picks the order, flag is the paging cursor the last reply returned, and isRefresh
 * says whether the next accepted reply replaces the list or appends to it. collocationList is the
 * list the adapter was built on, so it is changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.FragMentFoundAdapter;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Found tab: everyone's outfits in a grid, ordered hot, new or similar. Pulling down reloads the
 * order, pulling up loads its next page.
 */
public class MainFound extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener,
		PullToRefreshView.OnPullToRefreshViewFooterRefreshListener {

	/**
	 * Replaced by the hosting activity in onCreateView, which is the context the layout and
	 * adapter use.
	 */
	private Context context;
	private FragmentCallback callback = null;
	private int fragmentIndex = 2;

	private PullToRefreshView found_refresh;
	private GridView foundGrid;
	private CheckBox[] selectBtn = new CheckBox[3];
	private FragMentFoundAdapter foundAdapter;
	/**
	 * Built once with the fragment, so the adapter made in onCreateView keeps pointing at this
	 * same list across view rebuilds.
	 */
	private List<ResultCollocationBean> collocationList = new ArrayList<ResultCollocationBean>();

	/**
	 * orders, orderIds and selectBtn are all indexed by orderIndex, so their entries must stay in
	 * the same hot, new, similar order.
	 */
	private final String[] orders = { "hot", "new", "similar" };
	/**
	 * Each order's request is sent under its button's id, so a late reply for an order the user
	 * has left is told apart and dropped.
	 */
	private final int[] orderIds = { R.id.found_hot_btn, R.id.found_new_btn, R.id.found_similar_btn };
	private int orderIndex = 0;
	/**
	 * Paging cursor: "" asks for the first page of an order, and each accepted reply stores the
	 * value to send for the next page.
	 */
	private String flag = "";
	/**
	 * Set only by a pull-down and cleared by the next accepted reply for the current order,
	 * whether that reply parses or not.
	 */
	private boolean isRefresh = false;
	private final String mPageName = "MainFound";

	/**
	 * callback must be set before onCreateView, which sends the first request through it.
	 */
	public MainFound(Context context, FragmentCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_frag_found, null);
		found_refresh = (PullToRefreshView) view.findViewById(R.id.found_refresh);
		foundGrid = (GridView) view.findViewById(R.id.foundGrid);
		selectBtn[0] = (CheckBox) view.findViewById(R.id.found_hot_btn);
		selectBtn[1] = (CheckBox) view.findViewById(R.id.found_new_btn);
		selectBtn[2] = (CheckBox) view.findViewById(R.id.found_similar_btn);
		for (int i = 0; i < selectBtn.length; i++) {
			selectBtn[i].setOnClickListener(this);
		}
		found_refresh.setOnPullToRefreshViewHeaderRefreshListener(this);
		found_refresh.setHeaderEnable(true);
		found_refresh.setOnPullToRefreshViewFooterRefreshListener(this);
		found_refresh.setFooterEnable(true);

		foundAdapter = new FragMentFoundAdapter(context, collocationList);
		foundGrid.setAdapter(foundAdapter);
		// The marks are set from orderIndex rather than from 0, so a rebuilt view keeps the order
		// the user last chose.
		setSelect(orderIndex);
		getDapei();
		return view;
	}

	/**
	 * For example, with orderIndex 1 and flag "" this asks for the first "new" page under
	 * R.id.found_new_btn.
	 */
	private void getDapei() {
		callback.fragCallback(fragmentIndex, orderIds[orderIndex],
				ApiUtils.Dapei(Constants.UserData.Access_token, orders[orderIndex], flag));
	}

	@Override
	public void onClick(View v) {
		// Starting from the current order means a click from any other view changes nothing.
		int newIndex = orderIndex;
		for (int i = 0; i < orderIds.length; i++) {
			if (v.getId() == orderIds[i]) {
				newIndex = i;
			}
		}
		// A CheckBox toggles itself on a tap, so the marks are set again even for the same order.
		setSelect(newIndex);
		if (newIndex != orderIndex) {
			orderIndex = newIndex;
			// The grid is emptied and the cursor reset before the request, so the new order starts
			// at its first page and no rows from the old order remain.
			foundAdapter.removeAllItems();
			flag = "";
			getDapei();
		}
	}

	private void setSelect(int index) {
		for (int i = 0; i < selectBtn.length; i++) {
			selectBtn[i].setChecked(i == index);
		}
	}

	/**
	 * MainActivity calls this for fragmentIndex 2 with the id the request was sent under.
	 */
	public void setResult(int id, String result) {
		// Both spinners stop before the id check, so a dropped late reply still ends a pull.
		found_refresh.onHeaderRefreshComplete();
		found_refresh.onFooterRefreshComplete();
		if (id != orderIds[orderIndex]) {
			return;
		}
		String content = ConstantsTool.parsingJson(result);
		if (content == null) {
			isRefresh = false;
			return;
		}
		try {
			Type type = new TypeToken<ResultCollocationListBean>() {
			}.getType();
			ResultCollocationListBean listBean = new Gson().fromJson(content, type);
			// The list is cleared only after a good reply for a pull-down, so the old rows stay
			// visible while the reload is in flight.
			if (isRefresh) {
				isRefresh = false;
				collocationList.clear();
			}
			if (listBean.getList() != null) {
				collocationList.addAll(listBean.getList());
			}
			// The next pull-up sends this cursor to fetch the following page.
			flag = listBean.getFlag();
			foundAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {
		// The next accepted reply then replaces the list with the first page of the current order.
		isRefresh = true;
		flag = "";
		getDapei();
	}

	@Override
	public void onPullToRefreshViewFooterRefresh(PullToRefreshView view) {
		// Sends the stored flag, so this appends the page after the last one received.
		getDapei();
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
