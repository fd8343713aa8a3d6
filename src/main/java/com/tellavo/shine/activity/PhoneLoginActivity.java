/*
 * Logs a user in with a phone number and password, then sets up the session the rest of the app
 * reads. A valid tap on the login button sends the login request. onCallback parses the reply,
 * copies the account fields into Constants.UserData, starts the chat login and broadcasts
 * "closeThis". It then opens the main screen, or the sex chooser when the account has no sex set.
 * The forgot-password and register buttons only open their screens.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.EdittextView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private EdittextView input_phone, input_pass;
	private BrandTextView input_login, forgotpassword, input_res;
	/**
	 * prefixId builds the chat user name from the account id: id 42 becomes "shine_42".
	 */
	private String nowPhone, nowPass, prefixId = "shine_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_login_sms_layout);
		initViews();
		initData();
	}
	
	private void showData() {
	}

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText("手机号登录");
		findViewById(R.id.top_back).setOnClickListener(this);

		input_phone = (EdittextView) findViewById(R.id.input_phone);
		input_pass = (EdittextView) findViewById(R.id.input_pass);
		input_login = (BrandTextView) findViewById(R.id.input_login);
		forgotpassword = (BrandTextView) findViewById(R.id.forgotpassword);
		input_res = (BrandTextView) findViewById(R.id.input_res);

		input_login.setOnClickListener(this);
		input_res.setOnClickListener(this);
		forgotpassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_login://登录
			// The phone number must be exactly 11 characters and the password at least 6;
			// otherwise a toast is shown and no request is sent.
			if (input_phone.getText().toString().length()>=1&&input_phone.getText().toString().length()==11) {
				nowPhone=input_phone.getText().toString();
				if (input_pass.getText().toString().length() < 6) {
					Toast.makeText(context, "密码小于6位", 3000).show();
				} else {
					nowPass=input_pass.getText().toString();
					// The loading dialog opened here is closed first thing in onCallback, whatever
					// the reply is.
					showloadDialog();
					// 访问网络
					CacheParams param = new CacheParams(ApiUtils.login(Constants.UserData.Device_token,
							"password", nowPhone, nowPass));
					mControler = new Controler(context, input_login,
							0, param, this, 0);	
				}
			} else {
				Toast.makeText(context, "手机号格式不正确", 3000).show();
			}

			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.forgotpassword: 
			startActivity(new Intent(context, RetrievePasswordActivity.class));
			break;
		case R.id.input_res://注册
			startActivity(new Intent(context, RegisteredActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragIndex) {
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		try {
			JSONObject json = new JSONObject(result);
			// code and msg come from the top level of the reply; any nonzero code shows msg as a
			// toast and nothing else happens.
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code == 0) {
				if (result.length() > 0) {
					Type type = new TypeToken<UserInfo>() {}.getType();
					UserInfo userInfo = null;
					try {
						Gson gson = new Gson();
						// If Gson fails, userInfo stays null, so after the toast the login goes no
						// further.
						userInfo = gson.fromJson(result, type);
					} catch (Exception e) {
						Toast.makeText(context, "对不起，Shine服务出错", 3000).show();
					}
					if (userInfo != null) {
						UserDetailInfo info = userInfo.getMsg();
						if (info != null) {
							// Other screens read these values; PersonalData, for example, signs
							// its requests with Access_token.
							Constants.UserData.Access_token = info.getAccess_token();
							Constants.UserData.id = info.getId();
							Constants.UserData.UserName = info.getUsername();
							Constants.UserData.Score = info.getScore();
							// Only the first picture is kept; with no pictures, Pic keeps whatever
							// value it held before.
							if (info.getPic()!=null&&info.getPic().size()>0) {
								Constants.UserData.Pic = info.getPic().get(0);
							}
							
							// The device token is copied into info before info is handed to
							// setUserData.
							info.setDevice_token(Constants.UserData.Device_token);
							String heightString;
							if (info.getHeight()!=null&&info.getHeight().length()>0) {
								heightString = info.getHeight();
							}
							Constants.UserData.setUserData(context, info);
							// The chat account uses the prefixed id as its user name and the
							// access token as its password.
							loginChat(prefixId + info.getId(), info.getAccess_token(), info.getUsername(),info);
							Intent intentBroad = new Intent();
							intentBroad.setAction("closeThis");
							// The "closeThis" broadcast is sent before this screen opens its next
							// screen and finishes.
							context.sendBroadcast(intentBroad);
							// A missing or empty sex sends the user to ChooseSex instead of
							// MainActivity.
							if (info.getSex() != null && info.getSex().length()>0) {
								Constants.UserData.Sex = info.getSex();
								startActivity(new Intent(this, MainActivity.class));
								finish();
							} else {
								startActivity(new Intent(context, ChooseSex.class));
								finish();
							}
						}
					} 

				}

			} else {
				Toast.makeText(context, msg, 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * 初始化登录环信
	 * **/
	private void loginChat(final String userName, final String userPassword,
			final String userNick, final UserDetailInfo userDetailInfo) {
		// 登陆到环信服务器
		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(userName, userPassword,
				new EMCallBack() {

					// This runs asynchronously, possibly after the activity has finished, so it
					// touches only the application object and the chat SDK.
					@Override
					public void onSuccess() {
						BaseApplication.getInstance().setUserName(userName);
						BaseApplication.getInstance().setPassword(userPassword);
						// A failure while loading groups or conversations is only logged; the
						// nickname update still runs.
						try {
							// ** 第一次登录或者之前logout后，加载所有本地群和回话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(userNick);
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
					
							
					}

					@Override
					public void onProgress(int progress, String status) {
						
					}

					@Override
					public void onError(int code, String message) {
						
					}
				});
	}

}
