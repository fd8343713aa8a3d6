// Stand-in for the Umeng push SDK. There is no push server: enable() registers this install with a
// device token made once (a random UUID, kept in SharedPreferences) and hands it to the register
// callback from the main thread, as the real registration answers later. A push message or a tap on
// it is handed in through deliver() and click(), which call the handlers the app set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
	private static final String PREF_NAME = "umeng_push";
	private static final String PREF_DEVICE_TOKEN = "device_token";

	private static PushAgent instance;

	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	public void enable(final IUmengRegisterCallback callback) {
		final String token;
		synchronized (this) {
			if (getRegistrationId() == null) {
				prefs().edit().putString(PREF_DEVICE_TOKEN,
						UUID.randomUUID().toString().replace("-", "")).commit();
			}
			token = getRegistrationId();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onRegistered(token);
			}
		});
	}

	public boolean isRegistered() {
		return getRegistrationId() != null;
	}

	public String getRegistrationId() {
		return prefs().getString(PREF_DEVICE_TOKEN, null);
	}

	/** A push message arrives. */
	public void deliver(UMessage message) {
		messageHandler.dealWithNotificationMessage(context, message);
	}

	/** The user taps the notification of a push message. */
	public void click(UMessage message) {
		notificationClickHandler.openActivity(context, message);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
