// Stand-in for the Umeng push SDK: handles a tap on a push notification. The app's subclass opens its
// screen; this base does nothing more.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void openActivity(Context context, UMessage message) {
	}
}
