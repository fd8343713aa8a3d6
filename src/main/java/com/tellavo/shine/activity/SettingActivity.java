/*
 * Runs the settings screen for the user profile bean passed in the "tag" extra. Its controls open
 * child screens, toggle wardrobe visibility, toggle local image saving, show and clear the cache,
 * share, and log out. The wardrobe switch updates the server through ApiUtils.User_info, and
 * onCallback records the new state. The image switch only writes a local preference. Beans changed
 * by the server or by child screens (returned with result code 8000) are kept in resultInfoBean,
 * and the back control or back key returns them to the caller with the same code.
 * Constants.UserData.CacheFile holds the combined cache size in MB across visits, with -1 meaning
 * it must be recomputed.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.GetUri;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.FragmentInfoShowBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CheckSwitchButton;
import com.tellavo.shine.view.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * 设置
 */
public class SettingActivity extends AbsEncActivity implements Callback.ICallback,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener {

	private Context context;
	private RelativeLayout top_back;
	private BrandTextView top_title;
	private CheckSwitchButton wardrobe_select, local_pic_select;
	/**
	 * Non-null only after a child screen or the server has returned a bean; that is the condition
	 * for sending result 8000 back to the caller.
	 */
	private FragmentInfoBean resultInfoBean = null;
	private boolean toggle = false;
	/**
	 * Bean from the launching intent. initData dereferences it at once, so the intent must carry a
	 * "tag" extra.
	 */
	private FragmentInfoBean infoBean;
	private FragmentInfoShowBean info = new FragmentInfoShowBean();
	/**
	 * Only the wardrobe_open key is written; the map is reused, so each request sends the latest
	 * value.
	 */
	private HashMap<String, String> infoDataMap = new HashMap<String, String>();
	public LoadingDialog cacheDeleteDialog;
	public Dialog shareDialog = null;
	public Dialog focusWechat = null;

	private File clipPic, caceNet;
	/**
	 * Byte totals of the two cache directories.
	 */
	private long clipCach = 0, netCache = 0;

	private BrandTextView show_cache; // 显示缓存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		initViews();
		initData();

		// A known size is reused, but the directories are still resolved because clearing needs
		// clipPic and caceNet.
		if (Constants.UserData.CacheFile == -1)
			getCacheSize();
		else {
			clipPic = ConstantsTool.createFileDir(context, "shine");
			caceNet = ConstantsTool.createFileDir(context, "ShineData");
			show_cache.setText(Constants.UserData.CacheFile + "MB");
		}
		// The Handler is created on the main thread, so closeDialog posted from the deletion
		// thread runs where views may be touched.
		handler = new Handler();
		closeDialog = new Runnable() {

			@Override
			public void run() {
				// CacheFile is reset to -1 so the next visit recomputes the size and a second
				// clear is blocked until then.
				if (cacheDeleteDialog != null && cacheDeleteDialog.isShowing()) {
					cacheDeleteDialog.dismiss();
					show_cache.setText("0.0MB");
					Constants.UserData.CacheFile = -1;
				}
			}
		};
	}

	private Handler handler;
	private Runnable closeDialog;

	private void getCacheSize() {
		clipPic = ConstantsTool.createFileDir(context, "shine");
		caceNet = ConstantsTool.createFileDir(context, "ShineData");

		try {
			clipCach = getlist(clipPic);
			netCache = getlist(caceNet);
			// Example: 1,572,864 bytes gives 1.5, shown as "1.5MB". Any exception, such as a null
			// directory listing, leaves the text unchanged.
			show_cache.setText((float) FormetFileSize(clipCach + netCache) + "MB");
			Constants.UserData.CacheFile = (float) FormetFileSize(clipCach
					+ netCache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums getFileSize over the direct entries of f only; nested directories are not walked. A
	 * null listing makes flist.length throw, and the caller catches that.
	 */
	public long getlist(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].exists()) {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * The size is available() on a freshly opened stream, and finally closes the stream even if
	 * that call throws. A missing file is created empty and counts as 0.
	 */
	public long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * Locale.US forces '.' as the decimal separator so Double.valueOf can parse the formatted
	 * text. Example: 3,670,016 bytes / 1,048,576 = 3.5, formatted "3.50", returned as 3.5.
	 */
	public double FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));// 保留2位小数
		return Double.valueOf(df.format((double) fileS / (1024 * 1024)));// 返回兆
	}

	@Override
	public void initData() {
		int save = Constants.UserData.getSaveImg(context);
		infoBean = (FragmentInfoBean) getIntent().getSerializableExtra("tag");// 传过来的对象
		info = infoBean.getShow();
		top_title.setText(getResources().getString(R.string.setting_title));

		findViewById(R.id.setting_personal).setOnClickListener(this); // 个人资料
		findViewById(R.id.setting_shape_parameter).setOnClickListener(this);// 形体参数
		findViewById(R.id.log_out).setOnClickListener(this);
		findViewById(R.id.setting_friend).setOnClickListener(this);
		findViewById(R.id.setting_weibo).setOnClickListener(this);
		findViewById(R.id.setting_wechat).setOnClickListener(this);
		findViewById(R.id.setting_haoping).setOnClickListener(this);
		findViewById(R.id.setting_shine).setOnClickListener(this);
		findViewById(R.id.relative_cache).setOnClickListener(this);

		wardrobe_select = (CheckSwitchButton) findViewById(R.id.wardrobe_select);
		local_pic_select = (CheckSwitchButton) findViewById(R.id.local_pic_select);

		// The switch is checked when wardrobe_open is 0, the same mapping onCheckedChanged uses
		// when it sends values.
		if (infoBean.getShow().getWardrobe_open() == 0) {
			wardrobe_select.setChecked(true);
		} else {
			wardrobe_select.setChecked(false);
		}

		if (save == 0) // 不保存
			local_pic_select.setChecked(false);

		else
			local_pic_select.setChecked(true);

		// Listeners are attached after the initial setChecked calls, so restoring the saved state
		// does not fire onCheckedChanged.
		local_pic_select.setOnCheckedChangeListener(this);
		wardrobe_select.setOnCheckedChangeListener(this);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		top_title = (BrandTextView) findViewById(R.id.top_title);

		show_cache = (BrandTextView) findViewById(R.id.show_cache);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The caller gets result 8000 only when a changed bean exists; otherwise it gets the
			// default result.
			if (resultInfoBean != null) {
				Intent intent = new Intent();
				intent.putExtra("tag", resultInfoBean);
				setResult(8000, intent);
			}

			finish();
			break;
		case R.id.log_out:
			logout();
			break;
		case R.id.setting_personal: // 个人资料
			Intent intent = new Intent(context, PersonalData.class);
			intent.putExtra("tag", infoBean);
			// Both child screens use request code 8000, and onActivityResult checks only the
			// result code.
			startActivityForResult(intent, 8000);
			break;
		case R.id.setting_shape_parameter: // 形体参数
			Intent shapeIntent = new Intent(context, ShapeParameter.class);
			shapeIntent.putExtra("tag", infoBean);
			startActivityForResult(shapeIntent, 8000);
			break;
		case R.id.setting_friend: // 邀请朋友
			showShareDialog();
			break;
		case R.id.relative_cache: // 清除缓存
			// Runs only when the size is known, so after a clear (CacheFile -1) further taps do
			// nothing until the screen is reopened.
			if (Constants.UserData.CacheFile > -1) {
				if (cacheDeleteDialog != null && cacheDeleteDialog.isShowing())
					cacheDeleteDialog.show();
				else {
					cacheDeleteDialog = new LoadingDialog(this,
							R.style.CustomAlertDialog, "正在清除缓存");
					cacheDeleteDialog.show();
				}

				// Deletion runs off the main thread. Errors are swallowed so the delayed
				// closeDialog is always posted and the dialog closes.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							getFilelist(clipPic);
							getFilelist(caceNet);
						} catch (Exception e) {
						}
						handler.postDelayed(closeDialog, 100);
					}
				}).start();
			}
			break;

		case R.id.setting_weibo: // 官方微博
			String url = "http://weibo.example/1000000000";

			Intent intentW = new Intent(Intent.ACTION_VIEW);
			intentW.setData(Uri.parse(url));
			startActivity(intentW);
			break;
		case R.id.setting_wechat: // 官方微信
			showWechat();
			break;
		case R.id.setting_haoping: // 好评应用市场
			new GetUri();
			Intent i = GetUri.getIntent(this);
			boolean b = GetUri.judge(this, i);
			if (!b) { // 存在
				startActivity(i);
			} else { // 不存在是提示
				Toast.makeText(this, "请下载应用商店类软件", 3000).show();
			}
			break;
		case R.id.setting_shine: // 关于Shine
			startActivity(new Intent(context, AboutShineActivity.class));
			break;

		// These ids belong to shareDialog's buttons, which showShareDialog routes to this method.
		// Share outcomes come back through the PlatformActionListener methods below.
		case R.id.wchat_iv: // 分享微信
			ConstantsShare.getInstance().share_WxFriend(context, this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv: // 分享微信朋友圈
			ConstantsShare.getInstance().share_WxCircle(context, this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv: // 分享QQ好友
			ConstantsShare.getInstance().share_QQFriend(context, this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv: // 分享新浪微博
			ConstantsShare.getInstance().share_Sine(context, this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv: // 分享QQ空间
			ConstantsShare.getInstance().share_Qzone(context, this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv: // 分享到豆瓣
			ConstantsShare.getInstance().share_DouBan(context, this);
			shareDialog.dismiss();
			break;
		case R.id.wchat_copy: // 复制到粘帖板
			// Uses the older android.text ClipboardManager, whose setText replaces the clipboard
			// contents.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText("demo_official");
			focusWechat.dismiss();
			break;
		case R.id.wchat_cancel: // 取消
			focusWechat.dismiss();
			break;
		}
	}

	/**
	 * 删除目录下的所有文件
	 */
	public long getFilelist(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isFile()) {
				flist[i].delete();
			}
		}
		return size;
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// On success the user data is cleared, an "ExitMainApp" broadcast is sent so the main
		// screen can close, and the start guide opens. runOnUiThread moves this work to the main
		// thread, where activities are started and finished.
		BaseApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// 将用户数据清空
						Constants.UserData.clearUserData(context);

						// 发送通知，关闭主界面
						Intent intentBroad = new Intent();
						intentBroad.setAction("ExitMainApp");
						context.sendBroadcast(intentBroad);

						startActivity(new Intent(context,
								StartGuidActivity.class));
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			// Errors and progress are ignored, so a failed logout leaves the user on this screen
			// with data intact.
			@Override
			public void onError(int code, String message) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Child results with code 8000 replace infoBean, so the next child screen opens with the
		// updated data; other codes and null data are ignored.
		if (data != null) {
			if (resultCode == 8000) {
				resultInfoBean = (FragmentInfoBean) data
						.getSerializableExtra("tag");
				if (resultInfoBean != null) {
					infoBean = resultInfoBean;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a pending result, the back key sets result 8000 and finishes. Otherwise, default key
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && resultInfoBean != null) {
			Intent intent = new Intent();
			intent.putExtra("tag", resultInfoBean);
			setResult(8000, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择状态改变
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only the wardrobe switch goes to the server; the other registered switch,
		// local_pic_select, just stores 1 or 0 locally.
		if (view.getId() == R.id.wardrobe_select) {
			showloadDialog();
			CacheParams param;
			// The Controler id mirrors the value sent. Turning the switch off sends
			// wardrobe_open=1 with id 1, and onCallback then records 1 in infoBean.
			if (!isChecked) {
				if (view == wardrobe_select) {
					infoDataMap.put("wardrobe_open", "1");
					param = new CacheParams(ApiUtils.User_info(
							Constants.UserData.Access_token, infoDataMap));
					mControler = new Controler(context, wardrobe_select, 1,
							param, this, 0);
				}
			} else {
				if (view == wardrobe_select) {
					infoDataMap.put("wardrobe_open", "0");
					param = new CacheParams(ApiUtils.User_info(
							Constants.UserData.Access_token, infoDataMap));
					mControler = new Controler(context, wardrobe_select, 0,
							param, this, 0);
				}
			}
		} else {
			if (isChecked)
				Constants.UserData.setSaveImg(context, 1);
			else
				Constants.UserData.setSaveImg(context, 0);

		}

	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int index) {
		// Closes the loading dialog that onCheckedChanged opened before the request.
		closeloadDialog();
		// 网络错误
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view,
				SettingActivity.this, id, params, result);
		if (!safe)
			showProgress(mProgressView, false);
		// 获取数据解密后的结果
		String content = ConstantsTool.parsingJson(result);

		// Only the wardrobe response is parsed; the parsed bean becomes resultInfoBean, which the
		// back key returns to the caller.
		if (view
				.getId() == wardrobe_select
				.getId()) {

			try {
				Type type = new TypeToken<FragmentInfoBean>() {
				}.getType();
				Gson gson = new Gson();
				resultInfoBean = gson.fromJson(content, type);
				// The local state follows the request id, not the response body. It is updated
				// only if parsing did not throw.
				if (id == 0) {
					infoBean.getShow().setWardrobe_open(0);
				} else {
					infoBean.getShow().setWardrobe_open(1);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	private final String mPageName = "Setting";

	/**
	 * 一键分享
	 */
	private void showShareDialog() {
		// A new dialog is built on each tap; the field points to the latest one, which onClick
		// dismisses after a share is started.
		shareDialog = new Dialog(context, R.style.shareDialog);
		shareDialog.setContentView(R.layout.share_dialog);
		Window dialogWindow = shareDialog.getWindow();

		// The dialog sits at the bottom of the screen at full width and content height.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.shareStyle);

		shareDialog.show();

		shareDialog.findViewById(R.id.wchat_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.circle_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.qq_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.weibo_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.qzone_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.douban_iv).setOnClickListener(this);
	}

	/**
	 * 微信关注 -->复制公众号
	 */
	private void showWechat() {
		// Built like the share dialog; its copy and cancel buttons are handled in onClick, and
		// both dismiss it.
		focusWechat = new Dialog(context, R.style.shareDialog);
		focusWechat.setContentView(R.layout.wechat_dialog);
		Window dialogWindow = focusWechat.getWindow();

		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.shareStyle);

		focusWechat.show();
		focusWechat.findViewById(R.id.wchat_copy).setOnClickListener(this);
		focusWechat.findViewById(R.id.wchat_cancel).setOnClickListener(this);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	/**
	 * 分享成功
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Toast.makeText(context, "成功", 3000).show();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

}
