// Stand-in for the Umeng auto-update SDK: there is no update service, so it checks nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
