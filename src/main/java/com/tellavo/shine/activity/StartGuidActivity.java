/*
 * Runs the welcome flow: a five-page image pager with a dot indicator, and a login dialog offering
 * WeChat, QQ or Weibo authorization through ShareSDK, phone login or registration. Each platform
 * result comes back through the PlatformActionListener methods, which post a Message to handler.
 * handleMessage then sends the app's login request through a Controler, and onCallback parses the
 * reply into UserDetailInfo, stores it in Constants.UserData, starts the chat login and opens
 * MainActivity or ChooseSex. The login request needs the push device token, read from the push
 * agent at start or by CallbackReceiver once registration finishes. A closeThis broadcast finishes
 * the screen.
 */
package com.tellavo.shine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.StartGuideAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.LoginShowDialog;
import com.tellavo.shine.view.PageControlView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动引导页
 * 
 * 
 */
public class StartGuidActivity extends AbsEncActivity implements Callback.ICallback, ViewPager.OnPageChangeListener, View.OnClickListener, Handler.Callback, PlatformActionListener {
	/** 分页滑动控件,滑动tab切换显示个数，滑动事件 **/
	private ViewPager viewPage;
	/** 轻松登录按钮，随便看看 **/
	private LinearLayout quickly_login, preview_fram;
	private BrandTextView registered_btn, suibian;
	/** 快速登录动画集合 **/
	private List<View> views;
	/** 适配器 **/
	private StartGuideAdapter adapter;
	/** 动画图片背景 **/
	private final int[] guidePic = new int[5];
	/** 全局上下文 **/
	private Context context;
	/** 登录网络方式 **/
	private String login_type;
	/** 第三方登录后的授权信息 **/
	private Platform platformTotal;
	/** 动画导航点 **/
	private PageControlView guide_page_con;
	/** 获取登录渠道id前缀 **/
	private String prefixId = "shine_";
	/** 友盟推送 **/
	private PushAgent mPushAgent;

	private LoginShowDialog dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_start_guide);
		//友盟推送 
		mPushAgent = PushAgent.getInstance(this);
		//sharesdk 
		
		ShareSDK.initSDK(this);
		context = this;
		// initViews must come first: setView builds the views list that initData passes to the
		// adapter.
		initViews();
		initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("closeThis");
		// Lets another screen close this one by broadcasting the closeThis action; the receiver is
		// unregistered in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);

	}
	/** 引导页翻页计数 **/
	private int count = 0;

	@Override
	public void initViews() {
		quickly_login = (LinearLayout) findViewById(R.id.quickly_login);
		registered_btn = (BrandTextView) findViewById(R.id.registered_btn);
		viewPage = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_page_con = (PageControlView) findViewById(R.id.guide_page_con);
		// guidePic already has its five slots here, though its drawables are filled in later by
		// initData.
		guide_page_con.setCount(guidePic.length);
		guide_page_con.onSlidingGalleryScrollToScreenCallback(0);
		quickly_login.setOnClickListener(this);
		registered_btn.setOnClickListener(this);
		suibian = (BrandTextView) findViewById(R.id.suibian);
		preview_fram = (LinearLayout) findViewById(R.id.preview_fram);
		setView();
	}

	@Override
	public void initData() {
		handler = new Handler(this);
		// If the push agent is already registered, the token is read now. Otherwise registration
		// is started and CallbackReceiver picks the token up later, so a login tried before then
		// may find no token.
		if (mPushAgent.isRegistered()) {
			Constants.UserData.Device_token = UmengRegistrar.getRegistrationId(this);
		} else {
			mPushAgent.enable(BaseApplication.mRegisterCallback);
			callbackReceiver = new CallbackReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("callback_receiver_action");
			registerReceiver(callbackReceiver, intentFilter);
		}
		// 48 dp converted for this screen's density, for example 96 px at density 2.0.
		Constants.UserData.TitlePx = dip2px(context, 48);
		guidePic[0] = R.drawable.sp_page1;
		guidePic[1] = R.drawable.sp_page2;
		guidePic[2] = R.drawable.sp_page3;
		guidePic[3] = R.drawable.sp_page4;
		guidePic[4] = R.drawable.sp_page5;
		adapter = new StartGuideAdapter(views, guidePic, context);
		viewPage.setAdapter(adapter);
		viewPage.setOnPageChangeListener(this);
	}

	/**
	 * One page view per guide image, so the pager has as many pages as guidePic has entries.
	 */
	private void setView() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		views = new ArrayList<View>();
		for (int i = 0; i < guidePic.length; i++) {
			views.add(layoutInflater.inflate(R.layout.adapter_start_guide, null));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Incrementing and then clamping keeps count at most the selected position. With count 3,
		// selecting page 1 gives 4 and then 1, while selecting page 4 gives 4.
		count++;
		if (count > position)
			count = position;
		guide_page_con.onSlidingGalleryScrollToScreenCallback(position);
	}

	/** 友盟页面计算 */
	private final String mPageName = "StartGuid";
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
	
	/**
	 * 收到关闭广播时结束当前界面
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onClick(View view) {
		// A click with id preview_fram opens MainActivity without a login; both login buttons open
		// the same dialog.
		switch (view.getId()) {
		case R.id.preview_fram:
			startActivity(new Intent(context, MainActivity.class));
			finish();
			break;
		case R.id.quickly_login:
		case R.id.registered_btn:
			dialogShow();
			break;
		default:
			break;
		}
	}

	public void dialogShow() {
		// The dialog is built and wired once, then reused; later calls only show it again.
		if (dialogBuilder == null) {
			dialogBuilder = LoginShowDialog.getInstance(this);
			dialogBuilder.isCancelableOnTouchOutside(true).withDuration(700).setClose_dialog(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogBuilder.dismiss();
				}
			}).setLogin_wchat(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// login_type must be set before authorizing, because handleMessage reads it
					// when it builds the login request after the callback.
					login_type = "wechat";
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					// A stored authorization is removed first so the user authorizes again.
					if (wechat.isValid())
						wechat.removeAccount(true);
					authorize(wechat);
					dialogBuilder.dismiss();
				}
			}).setLogin_qq(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					login_type = "qq";
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					if (qq.isValid())
						qq.removeAccount(true);
					authorize(qq);
					dialogBuilder.dismiss();
				}
			}).setLogin_weibo(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					login_type = "weibo";
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					if (weibo.isValid())
						weibo.removeAccount(true);
					authorize(weibo);
					dialogBuilder.dismiss();
				}
			}).setPhone_login(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(StartGuidActivity.this, PhoneLoginActivity.class));
					dialogBuilder.dismiss();
				}
			}).setNow_registered(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(StartGuidActivity.this, RegisteredActivity.class));
					dialogBuilder.dismiss();
				}
			}).setAgreement(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogBuilder.dismiss();
				}
			}).show();
		} else {
				dialogBuilder.show();
			}
		
	}

	/** 回调代码**/
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Codes for msg.what, set by the platform callbacks and switched on in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	/** 处理handler对象，接收回调返回的Message对象 **/
	private Handler handler;

	/** 消息对象回调处理函数、监听 **/
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main thread, where handler was created in initData, so Toasts and the
		// loading dialog can be used here. Returning false lets the Handler's own handleMessage
		// run as well.
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			// 取消授权
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_ERROR:
			// 授权失败
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_COMPLETE:
			// 授权成功
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// The platform is looked up again by the name sent from onComplete. Its stored record
			// supplies the open id, token, name and icon for the login request.
			platformTotal = ShareSDK.getPlatform(platform);
			String openid = platformTotal.getDb().getUserId();
			String sns_token = platformTotal.getDb().getToken();
			String username = platformTotal.getDb().getUserName();
			String pic = platformTotal.getDb().getUserIcon();
			/** 调用登录接口 **/
			showloadDialog("正在登陆");
			// The login request needs a device token. With none, no request is sent, the dialog
			// is closed and a notice is shown.
			if (Constants.UserData.Device_token != null && Constants.UserData.Device_token.length() > 0) {
				CacheParams cacheParams = new CacheParams(ApiUtils.login(Constants.UserData.Device_token, login_type, openid, sns_token, username, pic));
				// This activity is passed as the Callback.ICallback, so its onCallback handles the
				// reply.
				mControler = new Controler(context, quickly_login, 0, cacheParams, this, 0);
			} else {
				closeloadDialog();
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		if (plat.isValid()) {
			// 已授权则先移除旧的授权
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// Starts the request; the outcome arrives through onComplete, onError or onCancel on this
		// activity.
		plat.showUser(null);

	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For 48 dp at density 1.5
		// this gives 72.5, truncated to 72; at density 2.0 it gives 96.5, truncated to 96.
		return (int) (dpValue * scale + 0.5f);
	}

	private CallbackReceiver callbackReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// callbackReceiver exists only when registration was started in initData, so it is
		// unregistered only then.
		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	/** 第三方登录回调授权成功 **/
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only action code 8 is passed on; results for other actions are dropped.
		if (action == 8) {
			// The platform name and result map travel in msg.obj as an Object array, which
			// handleMessage unpacks in the same order.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	/** 第三方登录回调授权错误 **/
	public void onError(Platform platform, int action, Throwable t) {
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	/** 第三方登录回调授权取消 **/
	public void onCancel(Platform platform, int action) {
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 消息推送注册服务
	 * 
	 */
	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the token once registration reports it, so a later login in handleMessage can
			// go ahead.
			if (intent.getAction().equals("callback_receiver_action")) {
				Constants.UserData.Device_token = mPushAgent.getRegistrationId();
			}
		}

	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {
		/** 关闭加载框 **/
		closeloadDialog();
		/** 处理网络与数据 **/
		boolean b = ActivityUtils.prehandleNetwokdata(this, view, StartGuidActivity.this, id, params, result);
		// A false result from the network prehandling hides the progress view, but the reply is
		// still parsed below.
		if (b == false) {
			/** 显示or隐藏进度框 **/
			showProgress(mProgressView, false);

		}
		// A null from parsingJson counts as a failed login, and nothing is stored.
		String s = ConstantsTool.parsingJson(result);
		if (s == null) {
			Toast.makeText(context, "登录失败", 3000).show();
		} else {
			if (result.length() > 0) {
				Gson gson = new Gson();
				// 声明一个变量
				UserInfo userInfo = null;
				Type listType = new TypeToken<UserInfo>() {
				}.getType();
				try {
					// A parse failure shows a notice and leaves userInfo null, so nothing below
					// runs.
					userInfo = (UserInfo) gson.fromJson(result, listType);
				} catch (Exception e) {
					Toast.makeText(context, "解析失败", 3000).show();
				}
				if (userInfo != null) {
					UserDetailInfo detailBstar = userInfo.getMsg();
					if (detailBstar != null) {
						Constants.UserData.Access_token = detailBstar.getAccess_token();
						Constants.UserData.id = detailBstar.getId();
						Constants.UserData.UserName = detailBstar.getUsername();
						Constants.UserData.Score = detailBstar.getScore();
						// Only the first picture is kept; a null or empty list leaves Pic as it
						// was.
						if (detailBstar.getPic() != null && !detailBstar.getPic().isEmpty()) {
							Constants.UserData.Pic = detailBstar.getPic().get(0);
						}
						// The device token used for this login is put on the record before
						// setUserData saves it.
						detailBstar.setDevice_token(Constants.UserData.Device_token);
						if (detailBstar.getHeight() != null && detailBstar.getHeight().length() > 0) {
							detailBstar.getHeight();
						}
						
						Constants.UserData.setUserData(context, detailBstar);
						// The chat login is started without waiting; the screen switches below
						// whatever its outcome.
						loginChat(prefixId+detailBstar.getId(), detailBstar.getAccess_token(), detailBstar.getUsername(), detailBstar);
						// A non-empty sex is stored and leads to MainActivity; otherwise ChooseSex
						// opens.
						if (detailBstar.getSex() != null && detailBstar.getSex().length() > 0) {
							Constants.UserData.Sex = detailBstar.getSex();
							startActivity(new Intent(this, MainActivity.class));
							finish();
						} else {
							startActivity(new Intent(context, ChooseSex.class));
							finish();
						}
					
					}
				}
			}
		}
	}

	/**
	 * Logs into chat with the prefixed id and the access token. On success it records them in
	 * BaseApplication, loads groups and conversations (a failure there is only logged) and sets
	 * the nickname; progress and errors are ignored.
	 */
	private void loginChat(final String userName, final String userPassword, final String userNick, final UserDetailInfo info) {
		long loginStartTime = System.currentTimeMillis();
		EMChatManager.getInstance().login(userName, userPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				BaseApplication.getInstance().setUserName(userName);
				BaseApplication.getInstance().setPassword(userPassword);
				try {
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
				}
				EMChatManager.getInstance().updateCurrentUserNick(userNick);

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}
}
