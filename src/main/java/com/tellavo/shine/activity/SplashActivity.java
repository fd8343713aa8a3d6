/*
 * Shows the splash layout fading in from 30% to full opacity over 2 seconds, then picks the next
 * screen on a worker thread. With a saved access token it copies the saved user into the shared
 * Constants.UserData fields and starts the chat login without waiting for it. It then opens
 * MainActivity if a height is saved, or ChooseSex if not. Without a token it waits another 2
 * seconds and opens StartGuidActivity.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.UserDetailInfo;

/**
 * Splash闪屏
 *
 */
public class SplashActivity extends AbsEncActivity implements Callback.ICallback {
	/** 屏幕很快速的跳转一个view **/
	private RelativeLayout splash_re;
	/** 全局上下文 **/
	private Context context;
	/** 登录返回信息 **/
	private UserDetailInfo loginbean;
	/** 版本配置信息 **/
	private FragmentInfoBean infoBean;
	
	private final String mPageName = "Splash";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		// Automatic activity duration tracking is turned off, so this screen is reported only
		// through the onPageStart and onPageEnd calls in onResume and onPause under mPageName.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		splash_re = (RelativeLayout) findViewById(R.id.splash_re);
		context = this;
		ShareSDK.initSDK(this);
		// Read before the animation starts; the worker thread started when the fade ends uses this
		// saved user to choose the next screen.
		loginbean = Constants.UserData.getUserData(context);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(2000);
		view.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The routing runs off the main thread, so the sleep in redirectTo and the
				// conversation load in toMainActivity do not block the UI.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// A null or empty token means there is no saved login, and the user
							// goes to the guide screen.
							if (loginbean.getAccess_token() != null && loginbean.getAccess_token().length() > 0) {
								Constants.UserData.Access_token = loginbean.getAccess_token();
								Constants.UserData.id = loginbean.getId();
								Constants.UserData.Device_token = loginbean.getDevice_token();
								Constants.UserData.UserName = loginbean.getUsername();
								// Only the first picture is kept; an empty list leaves Pic null.
								Constants.UserData.Pic = loginbean.getPic().isEmpty() ? null : loginbean.getPic().get(0);
								Constants.UserData.Score = loginbean.getScore();
								// The chat account name is the user id with the shine_ prefix, and
								// the access token is the password. The result is not awaited, so
								// the screen switches below whether or not the chat login
								// succeeds.
								loginChat("shine_"+Constants.UserData.id, Constants.UserData.Access_token, Constants.UserData.UserName);
								if (loginbean.getHeight() != null && loginbean.getHeight().length() > 0) {
									toMainActivity();
								} else {
									startActivity(new Intent(context, ChooseSex.class));
									finish();
								}

							} else {
								redirectTo();
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
		});
	}

	/**
	 * Loads the chat conversations on the calling thread, here the worker thread, before opening
	 * MainActivity and closing the splash.
	 */
	private void toMainActivity() {
		long start = System.currentTimeMillis();
		EMChatManager.getInstance().loadAllConversations();
		long costTime = System.currentTimeMillis() - start;
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	/**
	 * 等待2秒后跳转到引导界面
	 */
	private void redirectTo() {
		try {
			// Added to the 2-second fade, a user with no saved token sees the splash for about 4
			// seconds.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, StartGuidActivity.class));
	}

	/**
	 * Callback and init hooks required by the base types; the splash does all its work in
	 * onCreate.
	 */
	@Override
	public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	private void loginChat(final String userName, final String userPassword, final String userNick) {
		// On success it records the credentials in BaseApplication, loads groups and conversations
		// (a failure there is only logged) and sets the chat nickname; progress and errors are
		// ignored.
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
}
