/*
 * Shows a loading dialog whose text is the data_loading string or a given message, and lets the
 * text change while it is shown.
 */
package com.tellavo.shine.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tellavo.shine.R;

public class LoadingDialog extends AlertDialog {
    private TextView tips_loading_msg;
    /**
     * Set by the constructors and applied to the TextView in onCreate, so a message given before
     * show still appears.
     */
    private String message = null;

    public LoadingDialog(Context context) {
        super(context);
        message = context.getResources().getString(R.string.data_loading);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(true);
        message = context.getResources().getString(R.string.data_loading);
    }

    public LoadingDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.message = msg;
        this.setCancelable(true);
    }

    public LoadingDialog(Context context, String msg) {
        super(context);
        this.message = msg;
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tips_loading);
        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
    }

    public void setNewText(String msg) {
        this.message = msg;
        // tips_loading_msg is only found in onCreate, so this needs the dialog to have been
        // created, for example shown, first.
        tips_loading_msg.setText(this.message);
    }

    public void setText(int layoutResID) {
        // Resolves the string resource id and passes the text to setNewText.
        setNewText(getContext().getResources().getString(layoutResID));
    }

}
