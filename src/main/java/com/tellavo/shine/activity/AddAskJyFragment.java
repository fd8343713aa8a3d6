/*
 * Lets the user ask for suggestions about a picture. The request holds text, optional #tag# and
 * @user inserts, a picture from the camera or album, and an optional points reward picked from
 * eight checkboxes. Submitting runs a chain of requests through Controler, and each answer comes
 * back to onCallback. onCallback routes an answer by the view its request was made with: edit_head
 * with id 0 (upload key), edit_head with id 1 (file stored), layout_add_jf (suggestion created),
 * then tv_jf (reward paid). The host must be AddAskMainActivity: its loading dialog opens at
 * submit, closes at the end or on failure, and the host is finished on success.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.network.bean.SameBean;
import com.tellavo.shine.view.BrandTextView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class AddAskJyFragment extends Fragment implements View.OnClickListener,
		Callback.ICallback {

	private Context context;
	private EditText editText;
	private ImageView edit_head;
	private HashMap<String, String> headMap;
	private FragmentInfoBean infoBean;
	// 回调
	private FragmentCallback callback = null;
	private final String mPageName = "AddAskJyFragment";
	public Controler mControler;
	/**
	 * Eight reward choices; each box's label text is its points value and is parsed as an integer.
	 */
	private CheckBox[] selectBtn = new CheckBox[8];
	private BrandTextView tv_jf;
	/**
	 * The chosen reward as label text; while it stays "0" no reward request follows the
	 * suggestion.
	 */
	private String strJf = "0";
	private LinearLayout layout_add_jf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.activity_ask_frag_jy, null);

		view.findViewById(R.id.iv_label).setOnClickListener(this);
		view.findViewById(R.id.iv_at).setOnClickListener(this);
		view.findViewById(R.id.layout_iv_add).setOnClickListener(this);
		edit_head = (ImageView) view.findViewById(R.id.edit_head);
		editText = (EditText) view.findViewById(R.id.et_note);
		view.findViewById(R.id.iv_jf).setOnClickListener(this);
		layout_add_jf = (LinearLayout) view.findViewById(R.id.layout_add_jf);
		tv_jf = (BrandTextView) view.findViewById(R.id.tv_jf);
		selectBtn[0] = (CheckBox) view.findViewById(R.id.ask_main_tp1);
		selectBtn[1] = (CheckBox) view.findViewById(R.id.ask_main_tp2);
		selectBtn[2] = (CheckBox) view.findViewById(R.id.ask_main_tp3);
		selectBtn[3] = (CheckBox) view.findViewById(R.id.ask_main_tp4);
		selectBtn[4] = (CheckBox) view.findViewById(R.id.ask_main_tp5);
		selectBtn[5] = (CheckBox) view.findViewById(R.id.ask_main_tp6);
		selectBtn[6] = (CheckBox) view.findViewById(R.id.ask_main_tp7);
		selectBtn[7] = (CheckBox) view.findViewById(R.id.ask_main_tp8);
		// The score is read once here; the click handlers compare against this snapshot, not a
		// later value.
		int score = Constants.UserData.Score;
		tv_jf.setText(score + "");
		forSelect(score);
		return view;
	}

	/**
	 * Each box checks its own label against the captured score before it can become the selection.
	 */
	private void forSelect(final int score) {
		for (int i = 0; i < selectBtn.length; i++) {
			final int index = i;
			selectBtn[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// For example, with score 20 a box labelled "50" gives the not-enough-points
					// message, while "10" is selected.
					if (score < Integer.parseInt(selectBtn[index].getText()
							.toString())) {
						Toast.makeText(getActivity(), "您的积分不足", 3000).show();
					} else {
						setSelect(index);
					}
				}

			});
		}
	}

	/**
	 * Exactly one box ends up checked, and its label becomes strJf, the reward amount sent later.
	 */
	private void setSelect(int index) {
		for (int i = 0; i < selectBtn.length; i++) {
			if (i == index) {
				selectBtn[i].setChecked(true);
				strJf = selectBtn[i].getText().toString();
				Toast.makeText(getActivity(), strJf, 1000).show();
			} else {
				selectBtn[i].setChecked(false);

			}
		}
	}

	// 发送建议数据
	public void addJyData() {
		// Empty text gives a message. With text but no picture nothing is sent and no message
		// appears.
		if (editText.getText().toString().isEmpty()) {
			Toast.makeText(context, "请输入你的需求", 3000).show();
		} else {
			if (headPic != null && headPic.length() > 0) {
				((AddAskMainActivity) context).showloadDialog();
				sendItemCloth(headPic, "suggest");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_iv_add:
			showHeadDialog();
			break;
		case R.id.iv_jf:
			layout_add_jf.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_label:
			Intent intentLabel = new Intent(context, ClothesTableActivity.class);
			startActivityForResult(intentLabel, 4000);
			break;
		case R.id.iv_at:
			Intent intenUserL = new Intent(context,
					UserFocusListActivity.class);
			startActivityForResult(intenUserL, 5000);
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

	/**
	 * Receives every answer of the submit chain; the view and id the request was made with decide
	 * the step.
	 */
	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragIndex) {
		Log.e("jijijijijiji", result + "||");
		boolean safe = ActivityUtils.prehandleNetwokdata(
				(IEnActivity) getActivity(), view, this, id, params, result);
		// When the pre-check fails the dialog is closed, but parsing still runs; a null from
		// parsingJson then falls into the failure branches.
		if (!safe) {
			((AddAskMainActivity) context).closeloadDialog();
		}
		String content = ConstantsTool.parsingJson(result);
		if (view.getId() == edit_head.getId()) {
			if (content != null) {
				if (id == 0) {
					// The raw answer goes on, because sendQiNiuFile reads its code and msg fields
					// itself.
					sendQiNiuFile(result, headPic);
				} else if (id == 1) {
					Type jsonType = new TypeToken<QiNiuResultBean>() {
					}.getType();
					Gson gson = new Gson();
					// The stored file's msg id is what links the picture to the suggestion text in
					// the Suggest request.
					QiNiuResultBean resultBean = gson.fromJson(result, jsonType);
					// 发送数据
					if (Constants.UserData.Access_token != null) {
						CacheParams param = new CacheParams(ApiUtils.Suggest(
								Constants.UserData.Access_token, resultBean.getMsg()
										.getId(), editText.getText().toString()));
						// layout_add_jf serves only as the routing view, so the answer lands in
						// the suggestion-created branch.
						mControler = new Controler(context, layout_add_jf, 0,
								param, this, 0);
					}
				}
			} else {
				((AddAskMainActivity) context).closeloadDialog();
				Toast.makeText(context, "求建议失败", 3000).show();
			}
		} else if (view.getId() == layout_add_jf.getId()) {
			if (content != null) {
				Type jsonType = new TypeToken<SameBean>() {
				}.getType();
				Gson gson = new Gson();
				SameBean sameBean = gson.fromJson(content, jsonType);
				// With no reward chosen the chain ends here; otherwise the new suggestion's id is
				// rewarded first.
				if (strJf.equals("0")) {
					((AddAskMainActivity) context).closeloadDialog();
					if (content != null && content.length() > 0) {
						Toast.makeText(context, "求建议成功", 3000).show();
						((AddAskMainActivity) context).finish();
					}
				} else {
					// Reward request for type "suggest", the id just created and the chosen
					// points; its answer returns with tv_jf.
					CacheParams param = new CacheParams(ApiUtils.Reward(
							Constants.UserData.Access_token, "suggest",
							sameBean.getId(), strJf));
					mControler = new Controler(context, tv_jf, 0, param, this, 0);
				}
			}

		} else if (content != null) {
			((AddAskMainActivity) context).closeloadDialog();
			// Reached for the reward answer from tv_jf. Any non-empty content counts as success
			// and finishes the host.
			if (content != null && content.length() > 0) {
				Toast.makeText(context, "求建议成功", 3000).show();
				((AddAskMainActivity) context).finish();
			}
		}
	}

	/**
	 * 显示详细
	 */
	private void showDetails(String imageAdd, ImageView headPortrait) {
		// Loads the picture with the shared ConstantsTool.options display settings.
		ImageLoader.getInstance().displayImage(imageAdd, headPortrait,
				ConstantsTool.options);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(mPageName);
	}

	private Dialog select_head = null;

	/**
	 * The dialog is built once and kept in select_head, then only shown again. It sits at the
	 * bottom at full width, and its three buttons are handled by this fragment's onClick.
	 */
	public void showHeadDialog() {
		if (select_head == null) {
			select_head = new Dialog(context, R.style.infoDialog);
			select_head.setContentView(R.layout.dialog_head);
			Window dialogWindow = select_head.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);
			dialogWindow.setWindowAnimations(R.style.shareStyle);
			select_head.show();
			select_head.findViewById(R.id.dialog_taking)
					.setOnClickListener(this);
			select_head.findViewById(R.id.dialog_photo).setOnClickListener(
					this);
			select_head.findViewById(R.id.dialog_head_cancel)
					.setOnClickListener(this);
		} else {
			select_head.show();
		}
	}

	private String headPic = "";
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	/**
	 * Branches on resultCode, not requestCode, so the result code the child activity returns picks
	 * the branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 8000) {
				headPic = data.getStringExtra("upload");
				showDetails("file://" + headPic, edit_head);
			}
			if (resultCode == 4000) {
				if (data != null && data.getStringExtra("tag") != null) {
					String tabTxt = data.getStringExtra("tag");
					// For example, tag "coat" appends "#coat#" to the end of the text.
					editText.getText().append("#" + tabTxt + "#");
				}
			}
			if (resultCode == 5000) {
				if (data != null && data.getStringExtra("keywords") != null) {
					String tabTxt = data.getStringExtra("keywords");
					// For example, keywords "abc" append "@abc" to the end of the text.
					editText.getText().append("@" + tabTxt);
				}
			}
		}

	}

	private void sendItemCloth(String filePath, String uploadType) {
		// For example, "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path with no slash gives the whole
		// string, since -1 + 1 = 0.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		// Without an access token no request is made.
		if (Constants.UserData.Access_token != null) {
			CacheParams param = new CacheParams(ApiUtils.File(
					Constants.UserData.Access_token, uploadType, fileName));
			// edit_head with id 0 routes the answer to sendQiNiuFile, which asks for the upload
			// key and token.
			mControler = new Controler(context, edit_head, 0, param, this, 0);
		}
	}

	/**
	 * Only code 0 with a key continues. Otherwise, or on a parse error, the loading dialog closes,
	 * a message shows and the chain ends with no upload.
	 */
	private void sendQiNiuFile(String result, String local_pic) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				String msg = json.getString("msg");
				Type jsonType = new TypeToken<QiNiuKeyBean>() {
				}.getType();
				Gson gson = new Gson();
				QiNiuKeyBean keyBean = gson.fromJson(msg, jsonType);
				// 发送七牛
				if (keyBean != null) {
					// The upload goes to the URL in the connection_qiniu_url resource, with the
					// returned key and token and the local file. Id 1 sends its answer to the
					// file-stored branch.
					CacheParams param = new CacheParams(ApiUtils.QiNiu(
							getResources().getString(
									R.string.connection_qiniu_url), keyBean
									.getKey(), keyBean.getToken(), local_pic));
					mControler = new Controler(context, edit_head, 1, param,
							this, 0);
					return;
				}

			}
		} catch (Exception e) {
			Log.e(mPageName, "sendQiNiuFile", e);
		}
		((AddAskMainActivity) context).closeloadDialog();
		Toast.makeText(context, "求建议失败", 3000).show();
	}
}
