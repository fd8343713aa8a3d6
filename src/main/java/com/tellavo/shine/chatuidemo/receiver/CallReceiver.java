/*
 * Broadcast receiver for incoming calls that only writes a debug log entry, and only while a user
 * is logged in.
 */
package com.tellavo.shine.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.tellavo.shine.chatuidemo.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The from and type extras are read but their values are not kept.
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            // 拨打方username
            intent.getStringExtra("from");
            // call type
            intent.getStringExtra("type");
            // 只记录来电日志
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }
}
