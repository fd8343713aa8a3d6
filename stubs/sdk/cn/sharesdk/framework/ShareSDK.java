// Stand-in for ShareSDK: hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static Context context;
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Only the application context is kept here; ShareSDK's initSDK also loads the app's platform
	 * settings.
	 */
	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	static Context getContext() {
		return context;
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (Douban.NAME.equals(name)) {
				platform = new Douban();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
