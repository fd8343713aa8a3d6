// Stand-in for the Umeng push SDK: handles an arriving push message by showing it in the status bar.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

/**
 * Shows only title and text, unlike Umeng's handler, which also applies the message's sound and
 * vibration flags.
 */
public class UmengMessageHandler {
	private static final String CHANNEL_ID = "push";
	private static int nextId = 1;

	public void dealWithNotificationMessage(Context context, UMessage message) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(message.title)
				.setContentText(message.text).setAutoCancel(true);
		manager.notify(nextId++, builder.build());
	}
}
