/*
 * Turns one server-side user setting, "clothes_report[open]", on or off from a single button. The
 * button's label is the only on-screen record of the current state; it is first set from a flag
 * stored through Constants.UserData. A tap sends "0" with request id 0 or "1" with id 1. The
 * callback updates the label and the stored flag only when the response code is 0.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;

import org.json.JSONException;
import org.json.JSONObject;

public class MofangActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private ButtonView quxiao_guanzhu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_mofang);
		initViews();
		initData();
	}

	private void showData() {
	}

	@Override
	public void initViews() {
		quxiao_guanzhu = (ButtonView) findViewById(R.id.quxiao_guanzhu);
		quxiao_guanzhu.setOnClickListener(this);
		((BrandTextView) findViewById(R.id.top_title)).setText("时尚魔方");
		findViewById(R.id.top_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A stored "0" shows the follow label; any other value shows the cancel label.
		if (Constants.UserData.getDayFocus(context).equals("0")) {
			quxiao_guanzhu.setText("关注");
		} else {
			quxiao_guanzhu.setText("取消关注");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.quxiao_guanzhu:
			// The current label picks the direction: the cancel label sends "0" under id 0, and
			// any other label sends "1" under id 1.
			if (quxiao_guanzhu.getText().toString().equals("取消关注")) {
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.User_infoF(Constants.UserData.Access_token,"clothes_report[open]", "0"));
				mControler = new Controler(context, quxiao_guanzhu, 0, param,
						this, 0);
			} else {
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.User_infoF(Constants.UserData.Access_token,"clothes_report[open]", "1"));
				mControler = new Controler(context, quxiao_guanzhu, 1, param,
						this, 0);
			}
			break;
		}

	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragIndex) {
		// The loading dialog is closed on every response, and closed again when pre-handling
		// fails.
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			closeloadDialog();
			showProgress(mProgressView, false);
		}
		// code stays -1 if the response is not JSON or has no code, so neither branch below
		// changes the label or the stored flag.
		int code = -1;
		try {
			JSONObject json = new JSONObject(result);
			code = json.getInt("code");
			String msg = json.getString("msg");
			// For a nonzero code, the server's msg text is shown to the user.
			if (code != 0) {
				Toast.makeText(context, msg, 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// id is the request id passed to the Controler in onClick.
		switch (id) {
		case 0:// 取消关注时尚魔方
			if (code == 0) {
				quxiao_guanzhu.setText("关注");
				Constants.UserData.setDayFocus(context, "0");
			}
			break;
		case 1:// 关注时尚魔方
			if (code == 0) {
				quxiao_guanzhu.setText("取消关注");
				Constants.UserData.setDayFocus(context, "1");
			}
			break;
		}
	}
}
