/*
 * Runs the app's four-tab main screen: a row of tab buttons swaps fragments inside frame_content,
 * building each tab's fragment on its first click and afterwards only hiding and showing it.
 * Fragments start network requests through fragCallback, which builds a Controler whose reply
 * comes back to onCallback and is routed by fragmentIndex. The two broadcast receivers and the
 * chat connection listener are registered in onCreate and initData and removed in onDestroy. The
 * chat event listener is registered in onResume and unregistered in onStop. The back key asks for
 * confirmation and logs out before finishing.
 */
package com.tellavo.shine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.applib.controller.HXSDKHelper;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.chatuidemo.DemoHXSDKHelper;
import com.tellavo.shine.frame.AbsEncFragActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.NetworkPath;
import com.tellavo.shine.photoview.MoreWindow;
import com.tellavo.shine.view.CancelDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the Controler callback for its own requests and as the FragmentCallback that the tab
 * fragments receive in their constructors.
 */
public class MainActivity extends AbsEncFragActivity implements com.tellavo.shine.frame.Callback.ICallback,
		FragmentCallback, EMEventListener {

	private PushAgent mPushAgent;
	public MainHomePage mainHomePage = null;// 首页
	public MainFound mainFound;
	public MainAskHome mainAsk;
	public MainInfo mainInfo;
	private FrameLayout frame_content;
	/**
	 * Maps a tab index (0 home, 1 found, 2 ask, 3 info) to its fragment. An entry appears only
	 * once that tab has been opened, so get() on an unopened tab returns null.
	 */
	private Map<Integer, Fragment> fragments;
	/**
	 * index is the tab asked for by the latest click. currentTabIndex is the tab now shown, and
	 * onClick hides that one before showing index.
	 */
	private int index = 0;// 当前点击的页面索引
	private int currentTabIndex = 0;// view选中索引值

	private Context context;

	/**
	 * Tab indicators in tab-index order. setSelect checks only the one that matches.
	 */
	private CheckBox[] selectBtn = new CheckBox[4];
	private ImageView main_menu;
	private MoreWindow mMoreWindow;
	private FragmentTransaction fragmentTransaction;

	private MainCallbackReceiver mainReceiver;
	private RotateAnimation rotateAnimation;
	private float nowRotate = 0f;
	private float maxRotete = 45f;

	private MyConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// With null, the fragment manager restores no fragments saved before a recreation, so the
		// home page added in initData is the only fragment in frame_content.
		super.onCreate(null);

		mPushAgent = PushAgent.getInstance(this);

		SysApplication.getInstance().addActivity(this);
		UmengUpdateAgent.update(this);
		setContentView(R.layout.activity_main);
		context = this;

		// initViews must run before setSelect(0), because setSelect reads selectBtn, which
		// initViews fills. initData relies on mPushAgent, which is set above.
		initViews();
		initData();
		setSelect(0);

		IntentFilter intentFilter = new IntentFilter();
		// Any "ExitMainApp" broadcast finishes this activity through broadcastReceiver.
		intentFilter.addAction("ExitMainApp");
		registerReceiver(broadcastReceiver, intentFilter);

		MobclickAgent.setCatchUncaughtExceptions(false);// 关闭友盟的错误统计
	}

	/**
	 * onCreate passes no saved state on, so a recreated screen starts afresh on tab 0 with new
	 * fragments; the old tab marks are not put back over it either.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	/**
	 * Builds and initialises the MoreWindow on the first tap, then reuses the same instance on
	 * later taps.
	 */
	private void showMoreWindow(View view) {
		if (mMoreWindow == null) {
			mMoreWindow = new MoreWindow(this);
			mMoreWindow.init();
		}
		mMoreWindow.showMoreWindow(view, 100);
 
	}


	@Override
	public void initData() {

		// Registers mainReceiver, which refreshes Device_token once push registration reports
		// back. The check below covers a registration that has already finished.
		isUmPushEnble();

		if (mPushAgent.isRegistered()) {
			Constants.UserData.Device_token = UmengRegistrar
					.getRegistrationId(MainActivity.this);
		}

		// Only the home page is created and added up front, at index 0. The other tabs are built
		// on demand in onClick.
		mainHomePage = MainHomePage.getInstance(context, this);
		fragments = new HashMap<Integer, Fragment>();// 管理fragment
		fragments.put(index, mainHomePage);
		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.frame_content, mainHomePage).commit();

		// Kept in a field so that onDestroy removes the same instance it added.
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	// 是否接收消息
	private void isUmPushEnble() {
		mPushAgent.enable(BaseApplication.mRegisterCallback);
		mainReceiver = new MainCallbackReceiver();
		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction("callback_receiver_action");
		MainActivity.this.registerReceiver(mainReceiver, mainFilter);
	}

	@Override
	public void initViews() {
		frame_content = (FrameLayout) findViewById(R.id.frame_content);
		main_menu = (ImageView) findViewById(R.id.main_menu);

		findViewById(R.id.main_home_btn).setOnClickListener(this);
		findViewById(R.id.main_found_btn).setOnClickListener(this);
		findViewById(R.id.main_ask_btn).setOnClickListener(this);
		findViewById(R.id.main_info_btn).setOnClickListener(this);
		selectBtn[0] = (CheckBox) findViewById(R.id.main_home);
		selectBtn[1] = (CheckBox) findViewById(R.id.main_found);
		selectBtn[2] = (CheckBox) findViewById(R.id.main_ask);
		selectBtn[3] = (CheckBox) findViewById(R.id.main_info);
		findViewById(R.id.main_menu_fram).setOnClickListener(this);
		main_menu.setOnClickListener(this);

	}

	/**
	 * Example: on tab 0, tapping found sets index to 1, creates mainFound and maps it, and adds it
	 * because it is not yet added. It then hides fragment 0, shows fragment 1 and checks indicator
	 * 1. Tapping found again runs no transaction.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_home_btn:
			index = 0;

			break;

		case R.id.main_found_btn:
			index = 1;
			if (mainFound == null) {
				mainFound = new MainFound(context, this);
				fragments.put(index, mainFound);
			}

			break;

		case R.id.main_ask_btn:
			index = 2;

			if (mainAsk == null) {
				mainAsk = new MainAskHome(context, this);
				fragments.put(index, mainAsk);
			}

			break;

		case R.id.main_info_btn:
			// Without an access token the info tab does nothing: the method returns before any tab
			// change or indicator update.
			if (Constants.UserData.Access_token != null) {
				index = 3;
				if (mainInfo == null) {
					mainInfo = new MainInfo(context, this);
					fragments.put(index, mainInfo);
				}
			} else
				return;

			break;

		// Both menu views open the popup and return before the tab-switching code, so the current
		// tab stays as it is.
		case R.id.main_menu:
		case R.id.main_menu_fram:
			showMoreWindow(v);
			return;

		}
		// 调整显示Fragment
		if (currentTabIndex != index) {
			fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			// Adding a fragment that is already added would throw, so a fragment already in the
			// container is only shown.
			if (fragments.get(index).isAdded()) {

				fragmentTransaction.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			} else {
				fragmentTransaction.add(R.id.frame_content, fragments.get(index))
						.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			}
		}
		currentTabIndex = index;
		setSelect(index);
	}

	/**
	 * The reply returns through onCallback with the same fragmentIndex. frame_content is passed as
	 * the view that comes back with it.
	 */
	@Override
	public void fragCallback(int fragmentIndex, int urlid, NetworkPath networkPath) {
		CacheParams params = new CacheParams(networkPath);
		mControler = new Controler(context, frame_content, urlid, params, this,
				fragmentIndex);
	}

	// -----------------网络回调----------------------
	@Override
	public void onCallback(int urlId, View giveView, CacheParams params,
			String result, int fragmentIndex) {

		// Only a false return hides the progress view here.
		boolean isError = ActivityUtils.prehandleNetwokdata(this, giveView, this,
				urlId, params, result);
		if (isError == false) {
			showProgress(mProgressView, false);
		}
		// Routes replies by fragmentIndex: 1 to home, 2 to found, 3 to ask and 4 to info. Any
		// other value, including 0, reaches no fragment. The target field is null until its tab
		// has been opened.
		switch (fragmentIndex) {
		case 1:
			mainHomePage.setResult(urlId, result);
			break;
		case 2:
			mainFound.setResult(urlId, result);
			break;
		case 3:
			mainAsk.setResult(urlId, result);
			break;
		case 4:
			mainInfo.setResult(urlId, result);
			break;

		default:
			break;
		}
	}

	// 触发垃圾回收
	private void deleteCache() {
		System.gc();
	}

	/**
	 * Created with the instance, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// should finish this activiy
			finish();
		}
	};

	/**
	 * An i outside 0..3 leaves every indicator unchecked.
	 */
	private void setSelect(int i) {
		for (int j = 0; j < selectBtn.length; j++) {
			if (j == i)
				selectBtn[j].setChecked(true);
			else
				selectBtn[j].setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate and initData. The chat event listener is
		// dropped in onStop instead.
		unregisterReceiver(this.broadcastReceiver);
		unregisterReceiver(mainReceiver);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		super.onDestroy();
	}

	// 关闭进度条
	public void getShowProgress() {
		showProgress(mProgressView, false);
	}

	/**
	 * Button 1 only closes the dialog. Button 2 logs out, and the activity finishes only in
	 * onSuccess; on error nothing happens and the screen stays open.
	 */
	public void dialogShowFinish() {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.setTitleText("确定要退出吗？");
		cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						BaseApplication.getInstance().logout(new EMCallBack() {

							@Override
							public void onSuccess() {
								MainActivity.this.finish();
							}

							@Override
							public void onProgress(int arg0, String arg1) {
							}

							@Override
							public void onError(int arg0, String arg1) {
							}
						});

					}
				}).show();
	}

	// 按返回键，显示退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Returning true consumes the back key, so the default finish does not happen and the
		// dialog decides. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogShowFinish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onStop: the helper's pushActivity and the listener for the three events here
		// are undone there by popActivity and unregisterEventListener.
		EMChatManager.getInstance().activityResumed();
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper
				.getInstance();
		sdkHelper.pushActivity(this);
		// register the event listener when enter the foreground
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// unregister this event listener when this activity enters the background
		EMChatManager.getInstance().unregisterEventListener(this);

		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper
				.getInstance();
		sdkHelper.popActivity(this);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: { // 普通消息
			// Only new messages also go to the notifier. All three event kinds refresh the home
			// page count.
			EMMessage message = (EMMessage) event.getData();
			// 提示新消息
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			refreshUI();
			break;

		}
		case EventOfflineMessage: { // 离线消息
			refreshUI();
			break;
		}
		case EventConversationListChanged: { // 会话列表变化
			refreshUI();
			break;
		}
		default:
			break;
		}
	}

	private void refreshUI() {
		// runOnUiThread makes the view update happen on the UI thread, whichever thread delivered
		// the event.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mainHomePage != null)
					mainHomePage.setViewCountShow();

			}
		});
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Code -1023 is ignored. -1014 shows the logged-in-elsewhere toast. Any other
					// code calls NetUtils.hasNetwork.
					if (error != -1023) {
						if (error == -1014) {
							Toast.makeText(context, "账号异地登录", 3000).show();
						} else {
							NetUtils.hasNetwork(context);
						}
					}
				}
			});
		}

	}

	/**
	 * Lets the tab fragments open and close the inherited loading dialog.
	 */
	public void frShowDialog() {
		showloadDialog();
	}

	public void frCloseDialog() {
		closeloadDialog();
	}

	/**
	 * 接收推送注册回调，更新设备token
	 */
	class MainCallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("callback_receiver_action")) {
				// Reads the id from the same mPushAgent that onCreate set up, overwriting any
				// token taken earlier in initData.
				Constants.UserData.Device_token = mPushAgent.getRegistrationId();
			}
		}

	}

}
