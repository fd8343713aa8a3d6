/*
 * Hosts three ask tabs in frame_content: vote (AddAskTpFragment), same-item (AddAskTkFragment) and
 * suggestion (AddAskJyFragment), with three checkboxes marking the current tab. fragments maps tab
 * index 0–2 to its fragment; index is the requested tab and currentTabIndex the one on screen.
 * Switching hides the old fragment and shows the new one, adding it first if needed. The top-right
 * button submits through the current tab's fragment, and the fragments call back into the
 * loading-dialog methods here.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.AbsEncFragActivity;
import com.tellavo.shine.view.BrandTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 大家帮，求建议
 */
public class AddAskMainActivity extends AbsEncFragActivity {

	/**
	 * Tab index to fragment, filled as each tab is first opened or restored.
	 */
	private Map<Integer, Fragment> fragments;
	private int index = 0;
	/**
	 * Tab on screen; differs from index only inside onClick until the switch transaction runs.
	 */
	private int currentTabIndex = 0;
	private FragmentTransaction fragmentTransaction;
	private CheckBox[] selectBtn = new CheckBox[3];
	private FrameLayout frame_content;
	private LinearLayout layout_first;
	private HashMap<Integer, String> touPiao;
	private AddAskTpFragment tpFragment;
	private AddAskTkFragment tkFragment;
	private AddAskJyFragment jyFragment;
	private Context context;
	/**
	 * Picture path from the "path" extra; when present, the same-item tab opens with it.
	 */
	private String reUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_main);
		context = this;
		reUrl = getIntent().getStringExtra("path");
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("tab");
		}
		initViews();
		initData();
		// A non-empty "path" extra opens on tab 1, matching the fragment initData adds; after a
		// recreation the tab that was shown stays.
		setSelect(index);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the tab actually shown, which onCreate reads back into index.
		outState.putInt("tab", currentTabIndex);
	}

	/**
	 * Shows the first-use overlay; tapping it calls the vote tab's setFirstPage and hides it
	 * again.
	 */
	public void fistShow() {
		layout_first.setVisibility(View.VISIBLE);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
		((BrandTextView) findViewById(R.id.top_title)).setText(getResources()
				.getString(R.string.ask_titie));
		frame_content = (FrameLayout) findViewById(R.id.frame_content);
		layout_first = (LinearLayout) findViewById(R.id.layout_first);
		layout_first.setOnClickListener(this);
		findViewById(R.id.ask_main_tp_btn).setOnClickListener(this);
		findViewById(R.id.ask_main_tk_btn).setOnClickListener(this);
		findViewById(R.id.ask_main_jy_btn).setOnClickListener(this);

		selectBtn[0] = (CheckBox) findViewById(R.id.ask_main_tp);
		selectBtn[1] = (CheckBox) findViewById(R.id.ask_main_tk);
		selectBtn[2] = (CheckBox) findViewById(R.id.ask_main_jy);

		findViewById(R.id.top_right).setOnClickListener(this);
	}

	@Override
	public void initData() {

		fragments = new HashMap<Integer, Fragment>();
		// After a recreation the fragment manager has put the earlier fragments back, all shown;
		// they are taken over and all but the saved tab hidden, instead of adding fresh copies.
		if (getSupportFragmentManager().getFragments() != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				int tab = fragment instanceof AddAskTpFragment ? 0
						: fragment instanceof AddAskTkFragment ? 1
								: fragment instanceof AddAskJyFragment ? 2 : -1;
				if (tab != -1) {
					fragments.put(tab, fragment);
					if (tab != index) {
						fragmentTransaction.hide(fragment);
					}
				}
			}
			fragmentTransaction.commit();
		}
		if (!fragments.isEmpty()) {
			currentTabIndex = index;
			tpFragment = (AddAskTpFragment) fragments.get(0);
			tkFragment = (AddAskTkFragment) fragments.get(1);
			jyFragment = (AddAskJyFragment) fragments.get(2);
			// The restored same-item tab no longer holds the picture it was opened with.
			if (tkFragment != null && reUrl != null && reUrl.length() > 0) {
				tkFragment.setTkData(reUrl);
			}
		} else if (reUrl != null && reUrl.length() > 0) {
			tkFragment = new AddAskTkFragment();
			tkFragment.setTkData(reUrl);
			index = 1;
			currentTabIndex = index;
			fragments.put(index, tkFragment);
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.frame_content, tkFragment).commit();
		} else {
			tpFragment = new AddAskTpFragment();
			fragments.put(index, tpFragment);
			// 开启fragment事务
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.frame_content, tpFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		} else {
			// The parent's onClick runs for every click except back, before the tab handling
			// below.
			super.onClick(v);
			// 导航
			switch (v.getId()) {
			case R.id.ask_main_tp_btn:
				index = 0;
				if (tpFragment == null) {
					tpFragment = new AddAskTpFragment();
					fragments.put(index, tpFragment);
				}
				break;
			case R.id.ask_main_tk_btn:
				index = 1;
				if (tkFragment == null) {
					tkFragment = new AddAskTkFragment();
					fragments.put(index, tkFragment);
				}
				break;
			case R.id.ask_main_jy_btn:
				index = 2;
				if (jyFragment == null) {
					jyFragment = new AddAskJyFragment();
					fragments.put(index, jyFragment);
				}
				break;
			case R.id.layout_first:
				tpFragment.setFirstPage();
				layout_first.setVisibility(View.GONE);
				break;
			// Submitting keeps index unchanged, so no tab switch follows; the current tab's own
			// add method does the work.
			case R.id.top_right:
				if (index == 0) {
					tpFragment.addTpData();
				} else if (index == 1) {
					tkFragment.addTkData();
				} else if (index == 2) {
					jyFragment.addJyData();
				}
				break;
			default:
				break;
			}

			// For example, going from tab 0 to the same-item button the first time sets index 1;
			// the fragment is not yet added, so it is added, tab 0 is hidden and tab 1 shown in
			// one transaction.
			if (currentTabIndex != index) {
				fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				if (fragments.get(index).isAdded()) {
					fragmentTransaction.hide(fragments.get(currentTabIndex))
							.show(fragments.get(index)).commit();
				} else {
					fragmentTransaction
							.add(R.id.frame_content, fragments.get(index))
							.hide(fragments.get(currentTabIndex))
							.show(fragments.get(index)).commit();
				}
			}
			currentTabIndex = index;
			setSelect(index);
		}

	}

	/**
	 * Checks only the box at index and unchecks the other two, so exactly one tab looks selected.
	 */
	private void setSelect(int index) {
		for (int i = 0; i < selectBtn.length; i++) {
			if (i == index) {
				selectBtn[i].setChecked(true);
			} else {
				selectBtn[i].setChecked(false);
			}
		}
	}

	/**
	 * Lets the tab fragments open and close this activity's loading dialog.
	 */
	public void frShowDialog() {
		showloadDialog();
	}

	public void frCloseDialog() {
		closeloadDialog();
	}
}
