// Stand-in for the Umeng analytics SDK: collects and sends nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every body is empty, unlike Umeng's, which records sessions.
 */
public class MobclickAgent {
	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
