/*
 * Reports this layout's measured width and height to a registered callback each time the layout
 * draws itself.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutCallBack extends LinearLayout {


    private LinearCallback callback;

    public LinearLayoutCallBack(Context context) {
        super(context);
    }

    public LinearLayoutCallBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutCallBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the superclass draws; a ViewGroup skips onDraw unless it draws itself, for
        // instance with a background, so without that the callback does not fire.
        if (callback != null) {
            callback.linearCallback(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setCallback(LinearCallback callback) {
        this.callback = callback;
    }

    public interface LinearCallback {
        void linearCallback(int width, int height);
    }

}
