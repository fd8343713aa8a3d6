// Stand-in for ShareSDK: the Douban platform (see Platform).
package cn.sharesdk.douban;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {
	public static final String NAME = "Douban";

	public Douban() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
