/*
 * Calls Scroller.getCurrVelocity, an API level 14 method, under TargetApi.
 */
package com.tellavo.shine.view;

import android.annotation.TargetApi;

class ScrollerCompatIcs {
	
	@TargetApi(14)
    public static float getCurrVelocity(android.widget.Scroller scroller)
    {
        return scroller.getCurrVelocity();
    }
}
