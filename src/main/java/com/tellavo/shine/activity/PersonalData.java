/*
 * Lets the user edit their profile (avatar, sex, location, name, career and brief), starting from
 * the FragmentInfoBean passed in the "tag" extra, and saves it when they leave. Leaving by the
 * title-bar back button or the hardware back key runs upInfoData, which sends the changed fields.
 * Through onCallback it then refetches the profile and returns it as result 8000 before finishing.
 * A new avatar follows its own chain of requests, all tied to edit_head: get an upload key, upload
 * the file to Qiniu, store the returned picture id on the user, then redisplay the refreshed
 * picture. onCallback tells each step apart by the view and the id handed to each Controler.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CityPicker;
import com.tellavo.shine.view.EdittextView;
import com.tellavo.shine.view.LoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonalData extends AbsEncActivity implements Callback.ICallback {
	private final String mPageName = "PersonalData";
	private BrandTextView edit_sex, edit_local;
	private EdittextView edit_name, edit_professional, edit_introduction;
	private Context context;
	private ImageView edit_head;
	private Dialog select_head = null, select_sex = null, select_local = null;
	private CityPicker dialog_citypicker;
	private String headPic;
	private LinearLayout personal_fram;
	private FragmentInfoBean infoBean;
	/**保存到服务器的数据*/
	private HashMap<String, String> headMap, infoDataMap = new HashMap<String, String>();
	/**
	 * A new dialog is built on each save; onCallback checks whether it is still showing to decide
	 * whether to finish the screen.
	 */
	private LoadingDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		SysApplication.getInstance().addActivity(this);
		context = this;
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		((BrandTextView) findViewById(R.id.top_title)).setText(context
				.getResources().getString(R.string.setting_personal));
		edit_head = (ImageView) findViewById(R.id.edit_head);
		edit_sex = (BrandTextView) findViewById(R.id.edit_sex);
		edit_local = (BrandTextView) findViewById(R.id.edit_local);
		edit_name = (EdittextView) findViewById(R.id.edit_name);
		edit_professional = (EdittextView) findViewById(R.id.edit_professional);
		edit_introduction = (EdittextView) findViewById(R.id.edit_introduction);
		edit_sex.setOnClickListener(this);
		edit_head.setOnClickListener(this);
		edit_local.setOnClickListener(this);
		personal_fram = (LinearLayout) findViewById(R.id.personal_fram);
	}

	@Override
	public void initData() {
		// When the caller passes no profile under "tag", the fields keep their layout defaults.
		infoBean = (FragmentInfoBean) getIntent()
				.getSerializableExtra("tag");
		if (infoBean!=null) {
			// Only the first picture in the list is shown as the avatar.
			if (infoBean.getPic().size()>0) {
				ImageLoader.getInstance().displayImage(
						infoBean.getPic().get(0), edit_head,
						ConstantsTool.optionsCircle, animateFirstListener);
			}
		// Any sex value other than "m", including a missing one, is shown as woman.
		if(infoBean.getSex().equals("m")){
			edit_sex.setText(getResources().getString(R.string.man));
		}else{
			edit_sex.setText(getResources().getString(R.string.woman));				
		}
		edit_name.setText(infoBean.getUsername());
		edit_local.setText(infoBean.getLocation());
		edit_professional.setText(infoBean.getCareer());
		edit_introduction.setText(infoBean.getBrief());
		}
		
		// Giving the avatar image focus keeps the text fields from taking the initial focus.
		edit_head.setFocusable(true);
		edit_head.setFocusableInTouchMode(true);
		edit_head.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The back button saves instead of just closing; the screen finishes later, from
			// onCallback.
			upInfoData();
			break;
		case R.id.dialog_man://男
			// Saving reads sex back from edit_sex's label in upInfoData, so setting the label is
			// what changes the saved value.
			infoBean.setSex("m");
			edit_sex.setText(getResources().getString(R.string.man));
			select_sex.dismiss();
			break;
		case R.id.dialog_woman://女
			infoBean.setSex("f");
			edit_sex.setText(getResources().getString(R.string.woman));
			select_sex.dismiss();
			break;
		case R.id.edit_sex://修改性别
			showSexDialog();
			break;
		case R.id.edit_local:
			showLocalDialog();
			break;
		case R.id.edit_head:
			showHeadDialog();
			break;
		case R.id.dialog_taking://拍摄
			// Both the camera and the album picker are started with request code 8000 and an
			// "upload" extra. onActivityResult expects them to answer with result code 8000 and
			// the file path under "upload".
			Intent intent = new Intent(context, CameraActivity.class);
			intent.putExtra("upload", 8000);
			startActivityForResult(intent, 8000);
			select_head.dismiss();
			break;
		case R.id.dialog_photo://导入
			Intent intentPh = new Intent(context, PhotoAlbumsActivity.class);
			intentPh.putExtra("upload", 8000);
			startActivityForResult(intentPh, 8000);
			select_head.dismiss();
			break;
		case R.id.dialog_head_cancel:
			select_head.dismiss();
			break;
		case R.id.dialog_sex_cancel:
			select_sex.dismiss();
			break;
		case R.id.dialog_sure:
			dialog_citypicker.getCity_string();
			// dialog_citypicker is assigned in showLocalDialog, the only place that makes
			// dialog_sure clickable.
			edit_local.setText(dialog_citypicker.getCity_string());
			select_local.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; result code 8000 with data starts the avatar chain at
		// sendItemCloth.
		if (data != null && resultCode == 8000) {
			headPic = data.getStringExtra("upload");
			Log.e("PersonalData", headPic + "");
			sendItemCloth(headPic, "user");
		}
	}
	
	/**发送更新数据*/
	private void upInfoData() {
		// Touching outside does not close the dialog; the back key is handled by onKeyListener.
		loadDialog = new LoadingDialog(context, R.style.CustomAlertDialog);
		loadDialog.setCancelable(false);// 设置点击屏幕Dialog不消失
		loadDialog.setOnKeyListener(onKeyListener);// 监听返回键处理
		loadDialog.show();
		// Sex is taken from the label text: the man string saves "m", any other text saves "f".
		if(edit_sex.getText().equals(getResources().getString(R.string.man))){
			infoDataMap.put("sex", "m");
		}else{
			infoDataMap.put("sex", "f");
		}
		// Empty fields are left out of the request, and location is skipped while its label still
		// shows the prompt text.
		if(edit_name.getText().toString().length()>0){
			infoDataMap.put("username", edit_name.getText().toString());
		}
		if(!edit_local.getText().toString().equals("请选择所在地")){
			infoDataMap.put("location", edit_local.getText().toString());
		}
		if(edit_professional.getText().toString().length()>0){
			infoDataMap.put("career", edit_professional.getText().toString());
		}
		if(edit_introduction.getText().toString().length()>0){
			infoDataMap.put("brief", edit_introduction.getText().toString());
		}
		// 访问网络
		CacheParams param = new CacheParams(
				ApiUtils.User_info(Constants.UserData.Access_token,infoDataMap));
		// Tagged with edit_sex, a successful reply falls through onCallback to the last branch,
		// which refetches the profile tagged with personal_fram.
		mControler = new Controler(context, edit_sex, 0, param,
				this, 0);
	}
	
	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragIndex) {
		// 响应中可能含有上传凭证，不记录内容
		Log.e("PersonalData", "callback id " + id);
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
			// A failed avatar step ends the avatar chain. A failed save or refetch goes on to the
			// personal_fram branch, which shows the failure toast and closes the screen.
			if (view.getId() == R.id.edit_head) {
				return;
			}
		}
		// content is the payload extracted from the reply and is what the profile beans are parsed
		// from; avatar steps 0 and 1 read the raw result instead.
		String content = ConstantsTool.parsingJson(result);

		if (view.getId() == R.id.edit_head) {//头像
			// The id 0 reply carries the upload key and token for Qiniu.
			if (id == 0) {//七牛设置key
				sendQiNiuFile(result,headPic);	
			} else if (id == 1) {//设置到用户信息
				// The Qiniu reply's msg id becomes the user's "pic", saved with id 2.
				Type type = new TypeToken<QiNiuResultBean>() {}.getType();
				Gson gson = new Gson();
				QiNiuResultBean resultBean = gson.fromJson(result, type);
				if (headMap == null) {
					headMap = new HashMap<String, String>();
				}
				headMap.put("pic", resultBean.getMsg().getId());
				CacheParams param = new CacheParams(
						ApiUtils.User_info(Constants.UserData.Access_token,headMap));
				mControler = new Controler(context, edit_head,
						2, param, this, 0);
			}else{
				// Reached for id 2: the reply is the updated profile, and its first picture is
				// redisplayed.
				Type type = new TypeToken<FragmentInfoBean>() {}.getType();
				Gson gson = new Gson();
				infoBean = gson.fromJson(content, type);
				 // 更新head
				ImageLoader.getInstance().displayImage(
						infoBean.getPic().get(0), edit_head,
						ConstantsTool.optionsCircle, animateFirstListener);
			}
		}else if (view.getId() == R.id.personal_fram || !safe) {//更新内容
			// If the user dismissed the loading dialog with back, this block is skipped, so no
			// result is set and the screen stays open.
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
				FragmentInfoBean nowInfo = null;
				try {
					Type type = new TypeToken<FragmentInfoBean>() {}.getType();
					Gson gson = new Gson();
					// A parse failure leaves nowInfo null, which is handled below as a failed
					// update.
					nowInfo = gson.fromJson(content,type);
				} catch (Exception e) {
				}
				
				if (nowInfo!=null) {//正常更新完毕
					Intent intent = new Intent();
					intent.putExtra("tag", nowInfo);
					// Result 8000 with the profile under "tag" matches the extra this screen was
					// opened with, so the caller can read the updated profile the same way.
					setResult(8000, intent);
					finish();					

				}else {//未完整更新
					Toast.makeText(context, "更新失败", 3000).show();
					finish();
				}

			}
		} else {//获取用户信息
			// Reached after the save reply, tagged with edit_sex, succeeds; the refetch is tagged
			// with personal_fram, so its reply lands in the branch above.
			CacheParams param = new CacheParams(
					ApiUtils.User_info(Constants.UserData.Access_token));
			mControler = new Controler(context, personal_fram,
					0, param, this, 0);
		}
	}
	// 显示头像选择框
	public void showHeadDialog() {
		// Each picker dialog is built once and reused, so its click listeners are attached only on
		// first use.
		if (select_head == null) {
			select_head = new Dialog(context, R.style.infoDialog);
			select_head.setContentView(R.layout.dialog_head);

			Window dialogWindow = select_head.getWindow();
			// All three dialogs use the same bottom-sheet setup: pinned to the bottom, full width,
			// height of their content, shareStyle animation.
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);

			select_head.show();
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

	// 显示性别选择框
	public void showSexDialog() {
		if (select_sex == null) {
			select_sex = new Dialog(context, R.style.infoDialog);
			select_sex.setContentView(R.layout.dialog_sex);
			Window dialogWindow = select_sex.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);

			select_sex.show();
			select_sex.findViewById(R.id.dialog_man).setOnClickListener(this);
			select_sex.findViewById(R.id.dialog_woman).setOnClickListener(this);
			select_sex.findViewById(R.id.dialog_sex_cancel).setOnClickListener(
					this);
		} else {
			select_sex.show();
		}
	}

	// 显示地址选择框
	public void showLocalDialog() {
		if (select_local == null) {
			select_local = new Dialog(context, R.style.infoDialog);
			select_local.setContentView(R.layout.dialog_local);
			Window dialogWindow = select_local.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);

			select_local.show();
			select_local.findViewById(R.id.dialog_sure)
					.setOnClickListener(this);
			// This is the only assignment of dialog_citypicker, which dialog_sure in onClick
			// reads.
			dialog_citypicker = (CityPicker) select_local
					.findViewById(R.id.dialog_citypicker);
		} else {
			select_local.show();
		}
	}
	
	// -------------------------上传-------------------
	private void sendItemCloth(String filePath, String uploadType) {
		// 发送
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		// Only the file name reaches the server: for "/sdcard/DCIM/a.jpg" it sends "a.jpg".
		// Without an access token nothing is sent and the avatar chain stops here.
		if (Constants.UserData.Access_token != null) {
			// 访问网络
			CacheParams param = new CacheParams(
					ApiUtils.File(Constants.UserData.Access_token,uploadType, fileName));
			// Id 0 marks the first avatar step in onCallback.
			mControler = new Controler(context, edit_head,
					0, param, this, 0);
		}
	}
	// ------------------------七牛处理---------------------------
	private void sendQiNiuFile(String result,String local_pic) {
		// msg holds a JSON object with the key and token. A nonzero code or any parse error ends
		// the avatar chain without a message, because the catch is empty.
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				String msg = json.getString("msg");
				Type type = new TypeToken<QiNiuKeyBean>() {
				}.getType();
				Gson gson = new Gson();
				QiNiuKeyBean keyBean = gson.fromJson(msg, type);
				if (keyBean != null) {
					CacheParams param = new CacheParams(
							ApiUtils.QiNiu(getResources().getString(R.string.connection_qiniu_url),keyBean.getKey(),keyBean.getToken(),local_pic));
					// Id 1 marks the upload step, whose reply onCallback turns into the pic
					// update.
					mControler = new Controler(context,
							edit_head, 1, param, this,
							0);
				}
			}

		} catch (Exception e) {
		}

	}
	   /** 返回键监听 */
	 private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

	      @Override
	      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	          if (keyCode == KeyEvent.KEYCODE_BACK
	                  && event.getAction() == KeyEvent.ACTION_DOWN) {
	        	  if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
	          }
	          // Returning false lets the back event go on to the dialog's default handling after
	          // it has been dismissed.
	          return false;
	      }
	  };
	  /**
	   * The hardware back key saves just like the title-bar button. Returning true stops the
	   * activity from closing before onCallback finishes it.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				upInfoData();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	  
	  // 头像图片加载
		private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
		@Override
		public void onResume() {
			super.onResume();
			// The page start here pairs with the page end in onPause, so analytics time only the
			// visible period.
			MobclickAgent.onPageStart(mPageName); // 统计页面
			MobclickAgent.onResume(context);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(mPageName);
			MobclickAgent.onPause(context);
		}

}
