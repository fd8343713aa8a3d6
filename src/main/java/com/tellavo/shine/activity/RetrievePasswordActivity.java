/*
 * Signs a user in with phone and SMS code, then sends the typed password to the user info endpoint
 * and closes when that succeeds. input_login validates the fields and starts the sms login, whose
 * reply under input_login stores the user in the static Constants.UserData. It then issues the
 * password request under input_pass, and a zero code in that reply finishes the activity. send_sms
 * asks for the code and swaps the send button for its twin until the reply arrives.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CustomRadioButton;
import com.tellavo.shine.view.EdittextView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 * 
 */
public class RetrievePasswordActivity extends AbsEncActivity implements Callback.ICallback {
	/**
	 * 手机号码
	 */
	private EdittextView input_phone;
	/**
	 * 密码
	 */
	private EdittextView input_pass;
	/**
	 * Validated phone and password kept for the requests that follow; nowPass is sent only after
	 * the sign-in succeeds.
	 */
	private String nowPass, nowPhone;
	/**
	 * 登录按钮
	 */
	private BrandTextView input_login;
	/**
	 * 注册按钮
	 */
	private BrandTextView input_res;
	/**
	 * 上下文对象
	 */
	private Context context;
	
	private UserDetailInfo info = null;
	private String prefixId="shine_";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_login_sms_retrieve);
		initViews();
		initData();
	}

	private void showData() {
	}

	private BrandTextView forgotpassword;

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText("忘记密码");
		// 返回按钮
		findViewById(R.id.top_back).setOnClickListener(this);
		input_phone = (EdittextView) findViewById(R.id.input_phone);
		input_pass = (EdittextView) findViewById(R.id.input_pass);
		input_login = (BrandTextView) findViewById(R.id.input_login);
		forgotpassword = (BrandTextView) findViewById(R.id.forgotpassword);
		input_res = (BrandTextView) findViewById(R.id.input_res);
		input_login.setOnClickListener(this);
		input_res.setOnClickListener(this);
		forgotpassword.setOnClickListener(this);
		
		// The code field and send buttons are declared below this method but looked up here with
		// the rest.
		re_code = (EdittextView) findViewById(R.id.re_code);
		send_sms = (CustomRadioButton) findViewById(R.id.send_sms);
		send_sms_select = (CustomRadioButton) findViewById(R.id.send_sms_select);
		send_sms.setOnClickListener(this);
	}

	/**
	 * 验证码
	 */
	private EdittextView re_code;
	private String re_codeTxt;
	/**
	 * 获取验证码
	 */
	private CustomRadioButton send_sms, send_sms_select;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.input_login:
			// Requires exactly 11 characters, then a password of at least 6, then a nonempty code;
			// the first failure shows a message and sends nothing.
			if (input_phone.getText().toString() == null
					|| input_phone.getText().toString().length() < 1 || input_phone.getText().toString().length() != 11) {
				Toast.makeText(context, "手机号格式不正确", 3000).show();
			} else {
				nowPhone = input_phone.getText().toString();
				if (input_pass.getText().toString().length() < 6) {
					Toast.makeText(context, "密码小于6位", 3000).show();
				} else {
					nowPass = input_pass.getText().toString();
					if (re_code.getText().toString().length() < 1) {
						Toast.makeText(context, "请输入验证码", 3000).show();
					} else {
						re_codeTxt = re_code.getText().toString();
						showloadDialog();
						// The password is not part of this sign-in; only device token, sms type,
						// phone and code are sent, and input_login routes the reply.
						CacheParams param = new CacheParams(
								ApiUtils.login(Constants.UserData.Device_token,"sms",
										nowPhone, re_codeTxt));
						mControler = new Controler(context, input_login, 0,
								param, this, 0);
					}
				}
			}
			break;
		case R.id.send_sms:
			if (input_phone.getText().toString()!=null
					&& input_phone.getText().toString().length() > 0
					&& input_phone.getText().toString().length() == 11) {
				send_sms_select.setVisibility(View.VISIBLE);
				send_sms.setVisibility(View.GONE);
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.Sms(input_phone
						.getText().toString()));
				mControler = new Controler(context, send_sms, 0, param, this, 0);
			} else {
				Toast.makeText(context, "手机号格式不正确", 3000).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void onCallback(int id, View view, CacheParams cacheParame,
			String result, int fragIndex) {
		// When preprocessing fails the dialog and progress view are closed, but the switch below
		// still runs.
		if (!ActivityUtils.prehandleNetwokdata(this, view, this, id,
				cacheParame, result)) {
			closeloadDialog();
			showProgress(mProgressView, false);
		}
		switch (view.getId()) {
		// Final stage: code 0 finishes the activity, otherwise the server message is shown; a JSON
		// error leaves the screen open.
		case R.id.input_pass:
			closeloadDialog();
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				if (code == 0) {
					finish();
				} else {
					Toast.makeText(context, msg, 3000).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.input_login:
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				// A nonzero sign-in code ends the chain with the server message.
				if (code != 0) {
					closeloadDialog();
					Toast.makeText(context, msg, 3000).show();
				} else {
					if (result.length() > 0) {
						Type type = new TypeToken<UserInfo>() {
						}.getType();
						UserInfo userInfo = null;
						try {
							Gson gson = new Gson();
							userInfo = gson.fromJson(result, type);
						} catch (Exception e) {
							Toast.makeText(context, "对不起，Shine服务出错", 3000)
									.show();
						}
						// With no user in the reply no further request will run, so the dialog is
						// closed here.
						if (userInfo == null || userInfo.getMsg() == null) {
							closeloadDialog();
						}
						if (userInfo != null) {
							info = userInfo.getMsg();
							if (info != null) {
								Constants.UserData.Access_token = info.getAccess_token();
								Constants.UserData.id = info.getId();
								Constants.UserData.UserName = info.getUsername();
								if (info.getPic() != null
										&& info.getPic().size() > 0) {
									// Only the first picture in the list is kept.
									Constants.UserData.Pic = info.getPic().get(
											0);
								}
								info.setDevice_token(Constants.UserData.Device_token);
								if (info.getHeight() != null
										&& info.getHeight().length() > 0) {
									info.getHeight();
								}
								Constants.UserData.setUserData(context, info);
								// The access token stored just above authorises the request that
								// carries nowPass; input_pass routes its reply.
								CacheParams param = new CacheParams(
										ApiUtils.User_info(
												Constants.UserData.Access_token,
												nowPass));
								mControler = new Controler(context, input_pass,
										0, param, this, 0);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.send_sms:
			closeloadDialog();
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				// A nonzero code or an unparsable reply restores the send button so the user can
				// ask again.
				if (code != 0) {
					send_sms_select.setVisibility(View.GONE);
					send_sms.setVisibility(View.VISIBLE);
				}
				Toast.makeText(context, msg, 3000).show();
			} catch (JSONException e) {
				send_sms_select.setVisibility(View.GONE);
				send_sms.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
}
