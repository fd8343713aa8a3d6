/*
 * Signs the user in through a WeChat, QQ or Sina Weibo account, then into the app's own server,
 * then into the chat server. A button click authorizes the chosen platform. Its user-info result
 * goes through the main-thread handler to handleMessage, which sends the platform's user id,
 * token, name and icon, plus the push device token, to the server with this activity as callback.
 * onCallback parses the reply into Constants.UserData and starts the chat login, whose success
 * opens the main screen or the sex-choice screen. Without a device token, sign-in stops with a
 * failure toast.
 */
package com.tellavo.shine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends AbsEncActivity implements Callback.ICallback,
		PlatformActionListener, Handler.Callback {
	private Button login_wchat, login_qq, login_weibo;
	private Platform platformTotal;
	/**
	 * Set by onClick before authorization and sent as the login type in handleMessage; it is one
	 * of wechat, qq or weibo.
	 */
	private String login_type;
	/**
	 * Put in front of the server user id to form the chat account name, e.g. id 42 becomes
	 * shine_42.
	 */
	private String prefixId = "shine_";
	private CallbackReceiver callbackReceiver;
	private PushAgent mPushAgent;
	private Context context;
	/**
	 * Created in initData on the main thread, so messages posted from the sharing SDK callbacks
	 * are handled on that thread.
	 */
	private Handler handler;
	private final String mPageName;

	public LoginActivity() {
		mPageName = "Login";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPushAgent = PushAgent.getInstance(this);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		this.context = this;
		// initData creates the handler and starts getting the device token before any button can
		// begin a login.
		initData();
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wchat:
			// 进行wchat授权
			login_type="wechat";
			// A saved authorization is dropped first, so each click asks the user again rather
			// than reusing the previous account.
			Platform ct = ShareSDK.getPlatform(Wechat.NAME);
			if (ct.isValid()) {
				ct.removeAccount(true);
			}
			authorize(ct);
			break;
		case R.id.login_qq:
			// 进行QQ授权
			login_type="qq";
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			if (qq.isValid()) {
				qq.removeAccount(true);
			}
			authorize(qq);
			break;
		case R.id.login_weibo:
			// 进行微博授权
			login_type="weibo";
			Platform am = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (am.isValid()) {
				am.removeAccount(true);
			}
			authorize(am);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the server's login reply. It closes the loading dialog, lets ActivityUtils
	 * pre-handle the response, and stops with a failure toast when parsing gives null. A non-empty
	 * reply is read with Gson into UserInfo. Its msg part supplies the token, id, name and first
	 * picture to Constants.UserData, takes the push device token, is saved through setUserData,
	 * and starts the chat login with the access token as password.
	 */
	@Override
	public void onCallback(int method, View v, CacheParams params,
			String content, int soureMapHashCode) {
		this.closeloadDialog();
		boolean isError = ActivityUtils.prehandleNetwokdata(this, v, this,
				method, params, content);
		if (!isError) {
			showProgress(mProgressView, false);
		}
		// 登录返回
		String parsed = ConstantsTool.parsingJson(content);
		if (parsed == null) {// 服务器出错
			Toast.makeText(context, "登录失败", 3000).show();
			return;
		}
		if (content.length() > 0) {
			UserInfo userInfo = null;
			Type type = new TypeToken<UserInfo>() {
			}.getType();
			// A malformed reply only shows a toast; userInfo stays null and the steps below are
			// skipped.
			try {
				Gson gson = new Gson();
				userInfo = gson.fromJson(content, type);
			} catch (Exception e) {
				Toast.makeText(context, "对不起，Shine服务出错", 3000).show();
			}
			if (userInfo != null) {
				UserDetailInfo userDetail = userInfo.getMsg();
				if (userDetail != null) {
					Constants.UserData.Access_token = userDetail
							.getAccess_token();
					Constants.UserData.id = userDetail.getId();
					Constants.UserData.UserName = userDetail.getUsername();
					List<String> pics = userDetail.getPic();
					Constants.UserData.Pic = pics.get(0);
					userDetail.setDevice_token(Constants.UserData.Device_token);
					if (userDetail.getHeight() != null&&userDetail.getHeight().length()>0) {
						userDetail.getHeight();
					}
					Constants.UserData.setUserData(context,userDetail);
					loginChat(prefixId + userDetail.getId(),
							userDetail.getAccess_token(),
							userDetail.getUsername(), userDetail);
				}
			}
		}
	}

	/**
	 * Logs in to the chat server with the prefixed id and the access token. On success it stores
	 * the credentials in BaseApplication and loads groups and conversations; a failure there is
	 * only printed. It then sets the chat nickname and opens MainActivity when the profile has a
	 * sex, or ChooseSex otherwise, finishing this screen either way.
	 */
	private void loginChat(final String userName, final String userPassword,
			final String userNick, final UserDetailInfo userDetail) {
		showloadDialog("正在登陆");
		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(userName, userPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						closeloadDialog();
						BaseApplication.getInstance().setUserName(userName);
						BaseApplication.getInstance().setPassword(userPassword);

						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 更新当前用户的nickname
				    	boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
								userNick);
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						if (userDetail.getSex() != null
								&& userDetail.getSex().length() > 0) {
							Constants.UserData.Sex = userDetail.getSex();
							startActivity(new Intent(LoginActivity.this,MainActivity.class));

							finish();
						} else {
							// 进入选择性别页面
							Intent intent = new Intent(context,ChooseSex.class);
							startActivity(intent);
							finish();
						}

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								LoginActivity.this.closeloadDialog();
								Toast.makeText(getApplicationContext(),
										"登录失败：" + message, Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	@Override
	public void initData() {
		handler = new Handler(this);
		if (mPushAgent.isRegistered()) {
			Constants.UserData.Device_token=UmengRegistrar.getRegistrationId(this);
		} else {
			
			mPushAgent.enable(BaseApplication.mRegisterCallback);
			// 接收device_token
			callbackReceiver = new CallbackReceiver();
			IntentFilter uiFilter = new IntentFilter();
			uiFilter.addAction(CallbackReceiver.INTENT_ACTION);
			registerReceiver(callbackReceiver, uiFilter);
		}
		
		// Stores the 48 dp title height, converted to pixels, in the shared user data.
		Constants.UserData.TitlePx = dip2px(context, 48);//标题的px	
	}

	@Override
	public void initViews() {
		login_wchat = (Button) findViewById(R.id.login_wchat);
		login_qq = (Button) findViewById(R.id.login_qq);
		login_weibo = (Button) findViewById(R.id.login_weibo);
		login_wchat.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
	}

	/**
	 * Only action 8, the user-info request made by showUser in authorize, is acted on. The
	 * platform name and result map travel to handleMessage as a two-element array in msg.obj.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 8: 获取用户信息
		if (action == 8) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Failures of other actions are only printed.
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 48 dp at density 1.33 is 63.84, plus 0.5 truncates to 64,
		// where plain truncation would give 63.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SMSSDK_CALLBACK:

			break;
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		// Reads the authorized account's id, token, nickname and icon from the platform's stored
		// data, looked up again by the name sent from onComplete.
		case MSG_AUTH_COMPLETE: {
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			platformTotal = ShareSDK.getPlatform(platform);
			String sns_userID = platformTotal.getDb().getUserId();
			String sns_token = platformTotal.getDb().getToken();
			String nickName = platformTotal.getDb().getUserName();
			String pic = platformTotal.getDb().getUserIcon();
			showloadDialog("正在登陆");
			//登陆shine
			if(Constants.UserData.Device_token!=null&&Constants.UserData.Device_token.length()>0){
				CacheParams params=new CacheParams(ApiUtils.login(Constants.UserData.Device_token, login_type, sns_userID, sns_token, nickName, pic));
				// Starts the server request with this activity as the callback; onCallback is its
				// ICallback method.
				mControler = new Controler(context, login_weibo, 0, params,this, 0);
			} else {
				closeloadDialog();
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			}

		}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// Handler that does nothing.
		return false;
	}

	/**
	 * Null platforms are ignored. showUser(null) asks for the authorizing user's own info, which
	 * reports back with action 8 through onComplete, onError or onCancel on this listener.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		if (plat.isValid()) {
			// 如果授权就删除授权资料
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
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
		System.gc();
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	/**
	 * On a broadcast with INTENT_ACTION, copies the push registration id into
	 * Constants.UserData.Device_token. It is registered in initData only when push was not yet
	 * registered.
	 */
	class CallbackReceiver extends BroadcastReceiver {

		public static final String INTENT_ACTION = "callback_receiver_action";
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(INTENT_ACTION)) {
				Constants.UserData.Device_token = mPushAgent.getRegistrationId();
			}
		}
	}
}
