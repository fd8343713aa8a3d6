/*
 * A Handler bound to the creating thread's looper that holds a Context and handles no messages
 * itself.
 */
package com.tellavo.shine.view.viewpagecycle.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
