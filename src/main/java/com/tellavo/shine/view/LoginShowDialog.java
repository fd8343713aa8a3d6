/*
 * Builds a full-screen login dialog: the constructor inflates login_dialog_layout and sets it as
 * content, so the chained setters can attach click listeners to its buttons before the dialog is
 * shown. On show the parent panel is made visible and a Fall effect runs on the main area, using
 * the duration from withDuration if one was set. Tapping the main area dismisses the dialog while
 * isCancelable is true.
 */
package com.tellavo.shine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.BaseEffects;
import com.tellavo.shine.frame.Fall;

public class LoginShowDialog extends Dialog implements android.content.DialogInterface {
    private View mDialogView;
    private LinearLayout mLinearLayoutView;
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutTopView;
    /**
     * -1 means no duration was set and the effect keeps its own; any other value is used as its
     * absolute value.
     */
    private int mDuration = -1;

    private static int mOrientation = 1;

    /**
     * Written by both isCancelable and isCancelableOnTouchOutside, so the last call decides
     * whether a tap on the main area dismisses.
     */
    private boolean isCancelable = true;

    public LoginShowDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改Dialog宽高，达到全屏效果
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }

    public LoginShowDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Each call returns a new dialog, not a shared one.
     */
    public static LoginShowDialog getInstance(Context context) {
        return new LoginShowDialog(context, R.style.dialog_untran);
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.login_dialog_layout, null);
        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel_login);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main_login);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel_login);
        setContentView(mDialogView);

        // Both steps run at each show, so the effect replays whenever the dialog appears again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                start(Fall.class);
            }
        });

        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this click on the main area dismisses here; touches outside the window
                // follow setCanceledOnTouchOutside.
                if (isCancelable) {
                    dismiss();
                }
            }
        });
    }

    public LoginShowDialog withDuration(int duration) {
        // Example: withDuration(-300) and withDuration(300) both give the effect a duration of
        // 300; only -1 leaves the default.
        mDuration = duration;
        return this;
    }


    public LoginShowDialog setClose_dialog(View.OnClickListener click_dialog) {
        // Each setter looks the view up by id in the inflated layout; if the id is not there,
        // findViewById returns null and this call throws.
        mDialogView.findViewById(R.id.close_dialog).setOnClickListener(click_dialog);
        return this;
    }

    public LoginShowDialog setLogin_wchat(View.OnClickListener click_wchat) {
        mDialogView.findViewById(R.id.login_wchat).setOnClickListener(click_wchat);
        return this;
    }

    public LoginShowDialog setLogin_qq(View.OnClickListener click_qq) {
        mDialogView.findViewById(R.id.login_qq).setOnClickListener(click_qq);
        return this;
    }

    public LoginShowDialog setLogin_weibo(View.OnClickListener click_weibo) {
        mDialogView.findViewById(R.id.login_weibo).setOnClickListener(click_weibo);
        return this;
    }

    public LoginShowDialog setPhone_login(View.OnClickListener click_phone_login) {
        mDialogView.findViewById(R.id.phone_login).setOnClickListener(click_phone_login);
        return this;
    }

    public LoginShowDialog setNow_registered(View.OnClickListener click_now_registered) {
        mDialogView.findViewById(R.id.now_registered).setOnClickListener(click_now_registered);
        return this;
    }

    public LoginShowDialog setAgreement(View.OnClickListener click_agreement) {
        mDialogView.findViewById(R.id.agreement).setOnClickListener(click_agreement);
        return this;
    }

    public LoginShowDialog isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public LoginShowDialog isCancelable(boolean cancelable) {
        isCancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    private void start(Class animator) {
        try {
            // Reflection needs an accessible no-argument constructor; otherwise the exception is
            // printed and no effect runs.
            BaseEffects mBasEffects = (BaseEffects) animator.newInstance();
            if (mDuration != -1) {
                mBasEffects.setDuration(Math.abs(mDuration));
            }
            mBasEffects.start(mRelativeLayoutView);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
