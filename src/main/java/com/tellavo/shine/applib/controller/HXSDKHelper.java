/*
 * Holds the chat login state and foreground-screen tracking behind one static instance, which the
 * constructor sets. onInit must run before any preference read or write, because prefs() uses the
 * stored context; onInit also asks the subclass for the notifier. The user id and password are
 * cached in fields, mirrored to private shared preferences, and read from there lazily on the
 * first get. Chat screens push and pop themselves, and the notifier posts a system notification
 * for a new message only while that list is empty.
 */
package com.tellavo.shine.applib.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天的初始化、登录账号和前台界面的管理。子类只建一次（BaseApplication），getInstance 返回它。
 */
public abstract class HXSDKHelper {
	private static final String PREF_NAME = "hx_helper";
	private static final String PREF_HX_ID = "hx_id";
	private static final String PREF_PASSWORD = "hx_password";

	/**
	 * Each construction overwrites it, so getInstance returns the most recently built helper, or
	 * null before any is built.
	 */
	private static HXSDKHelper me;

	protected Context appContext;
	private String hxId;
	private String password;
	private HXNotifier notifier;
	/** 前台的聊天相关界面，为空时应用在后台 **/
	private final List<Activity> activityList = new ArrayList<Activity>();

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 只在第一次调用时初始化，之后返回false
	 */
	public synchronized boolean onInit(Context context) {
		// A repeated call returns false and does not create a new notifier. Because the method is
		// synchronized, two threads cannot both pass this check.
		if (appContext != null) {
			return false;
		}
		appContext = context;
		notifier = createNotifier();
		return true;
	}

	protected abstract HXNotifier createNotifier();

	public HXNotifier getNotifier() {
		return notifier;
	}

	public boolean isLogined() {
		// After logout clears the password, this reports false even though the id is still saved.
		return getHXId() != null && getPassword() != null;
	}

	public String getHXId() {
		// While nothing is saved the field stays null, so each call reads preferences again; the
		// cache helps only once a value exists.
		if (hxId == null) {
			hxId = prefs().getString(PREF_HX_ID, null);
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		// commit writes at once, so the value is stored when this returns. Putting null removes
		// the key, so logout leaves no saved password.
		prefs().edit().putString(PREF_HX_ID, hxId).commit();
	}

	public String getPassword() {
		if (password == null) {
			password = prefs().getString(PREF_PASSWORD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		prefs().edit().putString(PREF_PASSWORD, password).commit();
	}

	/**
	 * 退出聊天，清掉保存的密码
	 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The password is cleared only after the chat server confirms logout; on error it
				// stays saved and isLogined stays true. The callback must not be null.
				setPassword(null);
				callback.onSuccess();
			}

			@Override
			public void onProgress(int progress, String status) {
				callback.onProgress(progress, status);
			}

			@Override
			public void onError(int code, String message) {
				callback.onError(code, message);
			}
		});
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// New screens go to the front, so index 0 is the latest one. Duplicates are skipped,
			// so a single pop removes a screen.
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 新消息提示：应用在前台时由界面自己刷新，在后台时发一条通知栏消息
	 */
	public class HXNotifier {
		private static final int NOTIFY_ID = 341;
		private static final String CHANNEL_ID = "chat";

		public void onNewMsg(EMMessage message) {
			// While any chat screen is tracked, the UI refreshes itself, so no notification is
			// posted.
			if (!activityList.isEmpty()) {
				return;
			}
			NotificationManager manager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			// From API 26 a notification needs a channel. Creating it again with the same id does
			// not add a second channel.
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天",
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(appContext, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(appContext);
			}
			// Every message type other than text is shown with the picture label.
			String text = message.getType() == EMMessage.Type.TXT ? message.getText() : "[图片]";
			builder.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(message.getFrom()).setContentText(text)
					.setAutoCancel(true);
			Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(
					appContext.getPackageName());
			// A tap opens the app's launch screen; a package without one gets a notification that
			// does nothing on tap.
			if (launch != null) {
				builder.setContentIntent(PendingIntent.getActivity(appContext, 0, launch,
						PendingIntent.FLAG_IMMUTABLE));
			}
			// The fixed id makes each new message replace the previous notification instead of
			// adding another.
			manager.notify(NOTIFY_ID, builder.build());
		}
	}
}
