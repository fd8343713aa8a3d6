/*
 * Registers a new account with an SMS code, signs the user in, and can upload a chosen avatar
 * before leaving. Each network request is started by creating a Controler with a view and a stage
 * number, and onCallback picks its branch from that view's id and number. The chain runs send_sms
 * for the code, re_add for the nickname check, re_phone for the sign-in, then photo_head stages 0,
 * 1 and 2 for the avatar. The sign-in reply is copied into the static Constants.UserData before
 * any later request reads the access token from there. headPic, set by onActivityResult, decides
 * whether the avatar stages run before the chat login and the move to the next screen.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CustomRadioButton;
import com.tellavo.shine.view.EdittextView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends AbsEncActivity implements Callback.ICallback {
	/**
	 * 用户昵称
	 */
	private EdittextView re_name;
	/**
	 * Copy of the nickname taken only after it passes validation; with the other three Txt fields
	 * it feeds the sign-in request sent once the name check succeeds.
	 */
	private String re_nameTxt;
	/**
	 * 手机号
	 */
	private EdittextView re_phone;
	private String re_phoneTxt;
	/**
	 * 密码
	 */
	private EdittextView re_password;
	private String re_passwordTxt;
	/**
	 * 验证码
	 */
	private EdittextView re_code;
	private String re_codeTxt;
	// 头像区域
	private ImageView photo_head;
	/**
	 * 获取验证码
	 */
	private CustomRadioButton send_sms, send_sms_select;
	/**
	 * 注册按钮
	 */
	private BrandTextView re_add;

	/**
	 * 是否同意协议
	 */
	private LinearLayout agreement_fram;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * User details from the sign-in reply; the last avatar stage reads it again to log into chat
	 * and pick the next screen.
	 */
	private UserDetailInfo info;
	/**
	 * Prepended to the server user id to form the chat account name, so id 42 becomes shine_42.
	 */
	private String prefixId = "shine_";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_regist_sms_layout);
		initViews();
		initData();
	}

	private void showData() {
	}

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText("注册");
		re_name = (EdittextView) findViewById(R.id.re_name);
		re_phone = (EdittextView) findViewById(R.id.re_phone);
		re_password = (EdittextView) findViewById(R.id.re_password);
		re_code = (EdittextView) findViewById(R.id.re_code);
		photo_head = (ImageView) findViewById(R.id.photo_head);
		send_sms = (CustomRadioButton) findViewById(R.id.send_sms);
		send_sms_select = (CustomRadioButton) findViewById(R.id.send_sms_select);
		re_add = (BrandTextView) findViewById(R.id.re_add);
		agreement_fram = (LinearLayout) findViewById(R.id.agreement_fram);
		re_phone.setOnClickListener(this);
		send_sms.setOnClickListener(this);
		re_add.setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		photo_head.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Built on first use by showHeadDialog and reused afterwards; its button clicks arrive in
	 * onClick.
	 */
	private Dialog select_head = null;
	/**
	 * Local path of the picked avatar; empty means no avatar was chosen, and the upload stages
	 * after sign-in are skipped.
	 */
	private String headPic = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.send_sms:
			// The test reduces to exactly 11 characters; the send button is swapped for its twin
			// until the reply arrives, and onCallback swaps it back on failure.
			if (re_phone.getText().toString().length() > 0
					&& re_phone.getText().toString().length() == 11) {
				send_sms_select.setVisibility(View.VISIBLE);
				send_sms.setVisibility(View.GONE);
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.Sms(re_phone
						.getText().toString()));
				mControler = new Controler(context, send_sms, 0, param, this, 0);
			} else {
				Toast.makeText(context, "手机号格式不正确", 3000).show();
			}
			break;
		case R.id.photo_head:
			showHeadDialog();
			break;
		case R.id.re_add:
			// Checks run in order: name, phone, password, code. The first failure shows a message
			// and sends nothing, so a 10-digit phone stops before the password is read.
			if (re_name.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入昵称", 3000).show();
			} else {
				re_nameTxt = re_name.getText().toString();
				if (re_phone.getText().toString().length() < 1) {
					Toast.makeText(context, "请输入手机号", 3000).show();
				} else {
					if (re_phone.getText().toString().length() != 11) {
						Toast.makeText(context, "手机号格式不正确", 3000).show();
					} else {
						this.re_phoneTxt = re_phone.getText().toString();
						if (re_password.getText().toString().length() < 6) {
							Toast.makeText(context, "密码长度不能少于6位", 3000)
									.show();
						} else {
							this.re_passwordTxt = re_password.getText()
									.toString();
							if (re_code.getText().toString().length() < 1) {
								Toast.makeText(context, "请输入验证码", 3000).show();
							} else {
								this.re_codeTxt = re_code.getText().toString();
								showloadDialog();
								// Only the nickname is checked with the server first; the reply
								// returns under re_add, where success starts the sign-in.
								CacheParams param = new CacheParams(
										ApiUtils.User("check_username",
												re_nameTxt));
								mControler = new Controler(context, re_add, 0,
										param, this, 0);
							}
						}
					}
				}
			}
			break;
		case R.id.dialog_taking:
			Intent intent = new Intent(context, CameraActivity.class);
			// Both pickers get request code 8000 and an upload extra of 8000; onActivityResult
			// looks for result code 8000 and reads the path from the same extra name.
			intent.putExtra("upload", 8000);
			startActivityForResult(intent, 8000);
			select_head.dismiss();
			break;
		case R.id.dialog_photo:
			Intent intentPh = new Intent(context, PhotoAlbumsActivity.class);
			intentPh.putExtra("upload", 8000);
			startActivityForResult(intentPh, 8000);
			select_head.dismiss();
			break;
		case R.id.dialog_head_cancel:
			select_head.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams cacheParame,
			String result, int position) {
		// When this returns false the loading dialog and progress view are closed, but the switch
		// below still runs on the same result.
		if (!ActivityUtils.prehandleNetwokdata(RegisteredActivity.this, view,
				this, id, cacheParame, result)) {
			closeloadDialog();
			showProgress(mProgressView, false);
		}
		if (result.isEmpty()) {
			closeloadDialog();
		} else {
			switch (view.getId()) {
			case R.id.send_sms:
				closeloadDialog();
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					String msg = json.getString("msg");
					if (code != 0) {
						// A nonzero code or an unparsable reply puts the send button back so the
						// user can ask again.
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
			case R.id.re_add:
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// A failed name check clears all four copies, so the next tap must pass
					// validation again before a request uses them.
					if (code != 0) {// 失败
						closeloadDialog();
						re_phoneTxt = "";
						re_nameTxt = "";
						re_passwordTxt = "";
						re_codeTxt = "";
						String msg = json.getString("msg");
						Toast.makeText(context, msg, 3000).show();
					} else {//成功
						String login_type="sms";
						// The sms login type carries the stored phone, password, code and
						// nickname; attaching re_phone routes its reply to the next case.
						CacheParams param = new CacheParams(ApiUtils.login(Constants.UserData.Device_token, login_type,re_phoneTxt, re_passwordTxt, re_codeTxt, re_nameTxt, "", ""));
						mControler = new Controler(context, re_phone, 0, param, this, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeloadDialog();
				}
				break;
			case R.id.re_phone:
				closeloadDialog();
				if (ConstantsTool.parsingJson(result) == null) {
					Toast.makeText(context, "登录失败", 3000).show();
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
						if (userInfo != null) {
							info = userInfo.getMsg();
							if (info != null) {
								// These static fields are read by later requests; the avatar
								// upload takes Access_token from here.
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
								// With an avatar chosen, chat login and navigation wait until
								// photo_head stage 2 replies; without one they happen now.
								if (headPic != null && headPic.length() > 0) {
									showloadDialog();
									sendItemCloth(headPic, "user");
								}else {
									loginChat(prefixId
											+ info.getId(), info.getAccess_token(),
											info.getUsername(), info);
									// A closeThis broadcast is sent first. A nonempty sex is
									// stored and leads to MainActivity; otherwise ChooseSex opens.
									Intent intentBroad = new Intent();
									intentBroad.setAction("closeThis");
									context.sendBroadcast(intentBroad);
									if (info.getSex()!=null&&info.getSex().length() > 0) {
										Constants.UserData.Sex = info.getSex();
										startActivity(new Intent(this,
												MainActivity.class));
										finish();
									} else {
										startActivity(new Intent(context, ChooseSex.class));
										finish();
									}
								}
							}
						}
					}
				}
				break;
			case R.id.photo_head:
				// Stage 0 is the reply to sendItemCloth and carries the key and token; stage 1 is
				// the reply to the file upload itself.
				if (id == 0) {
					sendQiNiuFile(result, headPic);
				} else if (id == 1) {
					Type type = new TypeToken<QiNiuResultBean>() {
					}.getType();
					Gson gson = new Gson();
					QiNiuResultBean resultBean = null;
					try {
						resultBean = gson.fromJson(result, type);
					} catch (Exception e) {
					}
					// Without a parsed result or its msg, the chain stops here with the dialog
					// closed and no navigation.
					if (resultBean == null || resultBean.getMsg() == null) {
						closeloadDialog();
						break;
					}
					HashMap<String, String> headMap = new HashMap<String, String>();
					// The uploaded file's id is saved as the user's pic field; that request comes
					// back as stage 2.
					headMap.put("pic", resultBean.getMsg().getId());
					CacheParams param = new CacheParams(
							ApiUtils.User_info(
									Constants.UserData.Access_token, headMap));
					mControler = new Controler(context, photo_head, 2, param,
							this, 0);
				} else {
					// Stage 2 ends the chain the same way as the no-avatar path, using the info
					// stored at sign-in.
					loginChat(prefixId
							+ info.getId(), info.getAccess_token(),
							info.getUsername(), info);
					Intent intentBroad = new Intent();
					intentBroad.setAction("closeThis");
					context.sendBroadcast(intentBroad);
					if (info.getSex()!=null&&info.getSex().length() > 0) {
						Constants.UserData.Sex = info.getSex();
						startActivity(new Intent(this,
								MainActivity.class));
						finish();
					} else {
						startActivity(new Intent(context, ChooseSex.class));
						finish();
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 登录聊天SDK
	 */
	private void loginChat(final String userName, final String userPassword,
			final String userNick, final UserDetailInfo info) {
		// Runs asynchronously, and the caller moves on without waiting. On success the credentials
		// are kept in BaseApplication, groups and conversations are loaded, and the nickname is
		// pushed; load exceptions are only printed.
		EMChatManager.getInstance().login(userName, userPassword,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						BaseApplication.getInstance().setUserName(userName);
						BaseApplication.getInstance().setPassword(userPassword);
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
						    e.printStackTrace();
						}
						EMChatManager.getInstance().updateCurrentUserNick(userNick);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {

					}
				});
	}

	/**
	 * 选择头像
	 */
	public void showHeadDialog() {
		// Built once, anchored to the bottom at full width and wrapped height; later calls only
		// show it again.
		if (select_head == null) {
			select_head = new Dialog(context, R.style.infoDialog);
			select_head.setContentView(R.layout.dialog_head);
			Window dialogWindow = select_head.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 宽高可设置具体大小
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);
			select_head.show();
			// The three buttons report to this activity's onClick.
			select_head.findViewById(R.id.dialog_taking).setOnClickListener(
					this);
			select_head.findViewById(R.id.dialog_photo).setOnClickListener(
					this);
			select_head.findViewById(R.id.dialog_head_cancel)
					.setOnClickListener(this);
		} else {
			select_head.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no data leaves headPic unchanged.
		if (data == null) {
			return;
		}
		// The test is on resultCode, not requestCode, so any child returning 8000 with data sets
		// the avatar path.
		if (resultCode == 8000) {
			headPic = data.getStringExtra("upload");
			showDetails("file://" + headPic, photo_head);
		}
	}

	/**
	 * 上传服装图片
	 * 
	 * @param filePath
	 * @param uploadType
	 */
	private void sendItemCloth(String filePath, String uploadType) {
		// Keeps the text after the last slash, so /sdcard/a/b.jpg gives b.jpg; with no slash
		// lastIndexOf returns -1 and the whole path is used.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		CacheParams param = new CacheParams(
				ApiUtils.File(Constants.UserData.Access_token, uploadType,
						fileName));
		// Stage 0 on photo_head; its reply is passed to sendQiNiuFile.
		mControler = new Controler(context, photo_head, 0, param, this, 0);
	}

	/**
	 * 发送商品图，获取key和token
	 * 
	 * @param result
	 * @param local_pic
	 */
	private void sendQiNiuFile(String result, String local_pic) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			// Only a zero code proceeds. The msg field is itself JSON holding the key and token,
			// and any exception is caught with nothing further sent.
			if (code == 0) {
				String msg = json.getString("msg");
				Type type = new TypeToken<QiNiuKeyBean>() {
				}.getType();
				Gson gson = new Gson();
				QiNiuKeyBean keyBean = gson.fromJson(msg, type);
				if (keyBean != null) {
					CacheParams param = new CacheParams(ApiUtils.QiNiu(
							getResources().getString(
									R.string.connection_qiniu_url), keyBean
									.getKey(), keyBean.getToken(), local_pic));
					// Uploads to the URL in the connection_qiniu_url resource; the reply returns
					// as stage 1.
					mControler = new Controler(context, photo_head, 1, param,
							this, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	private void showDetails(String imageAdd, ImageView view) {
		ImageLoader.getInstance()
				.displayImage(imageAdd, view, ConstantsTool.circle);
	}
}
