/*
 * Takes a note, a title and one picture, and on submit runs three requests in a chain through
 * Controler: the upload key (id 0, sent with edit_head), the picture upload with that key and
 * token (id 1, also with edit_head), then the question itself (sent with et_title). onCallback
 * picks the next step by the reply's view and id, so those two values are what link the steps.
 * headPic is the one piece of shared state: setTkData sets it before the view exists,
 * onActivityResult replaces it with a picked file, and saveRemotePic replaces an address with a
 * saved local copy. The host must be AddAskMainActivity, since the loading dialog is reached by
 * casting the context to it.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Screen part for asking others to find the same item: a title, a note and one picture, either
 * picked here or the garment picture DetailsItemActivity passes through setTkData. Submitting
 * uploads the picture (module "same"), then sends the question with its id.
 */
public class AddAskTkFragment extends Fragment implements View.OnClickListener, Callback.ICallback {

	private Context context;
	public Controler mControler;
	private final String mPageName = "AddAskTkFragment";

	private EditText editText, et_title;
	private ImageView edit_head;
	private Dialog select_head = null;
	/**
	 * A local file path, or the address of a picture on the server as setTkData gives it.
	 */
	private String headPic = "";

	/**
	 * Only onCreateView displays headPic, so a path set after the view is built is still uploaded
	 * but is not shown.
	 */
	public void setTkData(String path) {
		headPic = path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ask_frag_tk, null);
		view.findViewById(R.id.iv_label).setOnClickListener(this);
		view.findViewById(R.id.iv_at).setOnClickListener(this);
		view.findViewById(R.id.layout_iv_add).setOnClickListener(this);
		edit_head = (ImageView) view.findViewById(R.id.edit_head);
		editText = (EditText) view.findViewById(R.id.et_note);
		et_title = (EditText) view.findViewById(R.id.et_title);
		if (headPic != null && headPic.length() > 0) {
			showDetails(isRemote() ? headPic : "file://" + headPic);
		}
		return view;
	}

	private boolean isRemote() {
		// Matches both http and https addresses.
		return headPic.startsWith("http");
	}

	/**
	 * With no picture nothing is sent and no message is shown, as in the other ask tabs.
	 */
	public void addTkData() {
		// The checks run in order: note, then title, then picture; the first empty one ends the
		// method.
		if (editText.getText().toString().isEmpty()) {
			Toast.makeText(context, "请输入你的需求", 3000).show();
		} else if (et_title.getText().toString().isEmpty()) {
			Toast.makeText(context, "请输入你的标题", 3000).show();
		} else if (headPic != null && headPic.length() > 0) {
			((AddAskMainActivity) context).frShowDialog();
			// An address has to become a local file before the key request, because sendItemCloth
			// and the upload read a file path.
			if (isRemote()) {
				saveRemotePic();
			} else {
				sendItemCloth(headPic, "same");
			}
		}
	}

	/**
	 * The upload takes a local file, so a picture from the server is saved to one first.
	 */
	private void saveRemotePic() {
		ImageLoader.getInstance().loadImage(headPic, ConstantsTool.optionsNone,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The saved path replaces headPic, so the id 0 reply in onCallback uploads
						// this file and not the address.
						headPic = new ClipBitmapClass().saveImage(context, loadedImage, 0);
						sendItemCloth(headPic, "same");
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						((AddAskMainActivity) context).frCloseDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_iv_add:
			showHeadDialog();
			break;
		case R.id.iv_label:
			// These request codes are not read back: onActivityResult branches on resultCode, so
			// the called screens must return 4000, 5000 or 8000 as their result code.
			startActivityForResult(new Intent(context, ClothesTableActivity.class), 4000);
			break;
		case R.id.iv_at:
			startActivityForResult(new Intent(context, UserFocusListActivity.class), 5000);
			break;
		case R.id.dialog_taking:
			Intent intent = new Intent(context, CameraActivity.class);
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

	private void showDetails(String imageAdd) {
		ImageLoader.getInstance().displayImage(imageAdd, edit_head, ConstantsTool.options);
	}

	public void showHeadDialog() {
		// The dialog is built and wired on the first call only; later calls show the same instance
		// again.
		if (select_head == null) {
			select_head = new Dialog(context, R.style.infoDialog);
			select_head.setContentView(R.layout.dialog_head);
			Window dialogWindow = select_head.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog fills the width at the bottom of the screen and is as tall as its
			// content.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);
			select_head.show();
			select_head.findViewById(R.id.dialog_taking).setOnClickListener(this);
			select_head.findViewById(R.id.dialog_photo).setOnClickListener(this);
			select_head.findViewById(R.id.dialog_head_cancel).setOnClickListener(this);
		} else {
			select_head.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// 8000 carries the path of the taken or picked picture under "upload"; it replaces any
			// picture from setTkData, including an address.
			if (resultCode == 8000) {
				headPic = data.getStringExtra("upload");
				showDetails("file://" + headPic);
			}
			if (resultCode == 4000 && data.getStringExtra("tag") != null) {
				// A tag "coat" is appended as "#coat#" at the end of the note; a user name from
				// 5000 is appended as "@name".
				editText.getText().append("#" + data.getStringExtra("tag") + "#");
			}
			if (resultCode == 5000 && data.getStringExtra("keywords") != null) {
				editText.getText().append("@" + data.getStringExtra("keywords"));
			}
		}
	}

	private void sendItemCloth(String filePath, String uploadType) {
		// For "/sdcard/shine/a.jpg" this gives "a.jpg"; with no slash, lastIndexOf returns -1, so
		// the +1 gives 0 and the whole string is kept.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		// With no access token no request is made.
		if (Constants.UserData.Access_token != null) {
			CacheParams param = new CacheParams(ApiUtils.File(Constants.UserData.Access_token,
					uploadType, fileName));
			// edit_head as the view and 0 as the id mark the reply in onCallback as the key
			// request.
			mControler = new Controler(context, edit_head, 0, param, this, 0);
		}
	}

	private void sendQiNiuFile(String result, String local_pic) {
		try {
			JSONObject json = new JSONObject(result);
			// Code 0 means success; "msg" is then parsed into the key and the token for the
			// upload.
			if (json.getInt("code") == 0) {
				Type type = new TypeToken<QiNiuKeyBean>() {
				}.getType();
				QiNiuKeyBean keyBean = new Gson().fromJson(json.getString("msg"), type);
				if (keyBean != null) {
					CacheParams param = new CacheParams(ApiUtils.QiNiu(
							getResources().getString(R.string.connection_qiniu_url),
							keyBean.getKey(), keyBean.getToken(), local_pic));
					// Id 1 together with edit_head sends the upload reply on to the question step.
					mControler = new Controler(context, edit_head, 1, param, this, 0);
					// Returning here skips the failure path below, which every other outcome
					// reaches: a non-zero code, a null bean, or a parse exception.
					return;
				}
			}
		} catch (Exception e) {
		}
		((AddAskMainActivity) context).frCloseDialog();
		Toast.makeText(context, "上传失败", 3000).show();
	}

	/**
	 * Requests sent with the picture view are the upload chain (id 0 the key, id 1 the upload);
	 * the question itself is sent with the title view.
	 */
	@Override
	public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {
		boolean safe = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(), view, this,
				id, params, result);
		if (!safe) {
			((AddAskMainActivity) context).closeloadDialog();
		}
		String content = ConstantsTool.parsingJson(result);
		// With no content the chain stops here and the loading dialog is closed.
		if (content == null) {
			((AddAskMainActivity) context).closeloadDialog();
			return;
		}
		if (view.getId() == R.id.edit_head) {
			if (id == 0) {
				// By now headPic is always a local path, either picked or saved by saveRemotePic.
				sendQiNiuFile(result, headPic);
			} else if (id == 1) {
				Type type = new TypeToken<QiNiuResultBean>() {
				}.getType();
				// The id in the upload reply's msg is what the question request refers to the
				// picture by.
				QiNiuResultBean resultBean = new Gson().fromJson(result, type);
				if (Constants.UserData.Access_token != null) {
					CacheParams param = new CacheParams(ApiUtils.Same(
							Constants.UserData.Access_token, resultBean.getMsg().getId(),
							editText.getText().toString(), et_title.getText().toString()));
					// Sending with et_title makes this reply take the else branch below, which
					// ends the flow.
					mControler = new Controler(context, et_title, 0, param, this, 0);
				}
			}
		} else {
			((AddAskMainActivity) context).closeloadDialog();
			Toast.makeText(context, "求同款成功", 3000).show();
			((AddAskMainActivity) context).finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page view that onResume starts for analytics.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
