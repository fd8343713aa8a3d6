/*
 * Shows the detail page for one outfit template passed in the launching Intent: its picture sized
 * to the screen width, its description, the first clothing item's price, and a swipe-to-delete
 * list of comments. Each network request builds a CacheParams from an ApiUtils call and hands it
 * to a new Controler together with a view and an integer. onCallback then branches on that view's
 * id to load comments, toggle like or collect icons, drop a deleted comment, or prepend a newly
 * posted one. commentListData is the one list shared by the adapter, the list view and those
 * branches, and onCreate must run initViews before initData because initData fills and wires the
 * views.
 */
package com.tellavo.shine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.CommentsAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.ViewWidth;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.CommentsBean;
import com.tellavo.shine.network.bean.TrendItemBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CustomScrollView;
import com.tellavo.shine.view.SwipeMenu;
import com.tellavo.shine.view.SwipeMenuCreator;
import com.tellavo.shine.view.SwipeMenuItem;
import com.tellavo.shine.view.SwipeMenuListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搭配详情
 */
public class TemplateItemActivity extends AbsEncActivity implements
		Callback.ICallback, View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener, CustomScrollView.InputCallback, PlatformActionListener {
	/**
	 * Sent with every reply, like and collect request to name the kind of item the request
	 * targets.
	 */
	private String module = "template";
	private Context context;
	private TextView top_title;
	private ImageView details_pic;
	private RelativeLayout details_pic_fram;

	private ImageView details_head;
	private TextView details_name;
	private TextView details_height;
	private Button isfollow;
	private TextView details_describe;
	private TextView details_work;
	private TextView collocation_time;
	private SwipeMenuListView comments_list;
	private EditText details_input;
	private CommentsAdapter commentsAdapter;
	private ImageView none_comments;
	private Button btn_send;
	private InputMethodManager manager;

	/**
	 * Read from the "clothbean" extra in initData; every request below uses its id.
	 */
	private TrendItemBean templateBean;
	private String collecId;

	/**
	 * The same list object is given to the adapter and to the list view, so adding or removing
	 * here changes what both see; loaded pages are appended and new replies are inserted at index
	 * 0.
	 */
	private List<CommentsBean> commentListData = new ArrayList<CommentsBean>();

	/**
	 * Id of the comment being answered: set by onItemClick, sent with the next reply, reset to ""
	 * by hideKeyboard; it starts as null.
	 */
	private String to_id;

	private CustomScrollView customscrollview;
	private RelativeLayout details_title_top;
	private boolean isShowInput = false;
	/**
	 * Screen width in pixels, used as the width of the picture frame.
	 */
	private int sWidth;
	private String flag;
	private ViewWidth viewWidth = new ViewWidth();

	private ImageView details_collection_pic;
	private ImageView details_praise_pic;
	private TextView details_praise_txt;
	private TextView details_collection_txt;
	private TextView details_comments_txt;


	private BrandTextView uri_intent;
	private LinearLayout details_share;
	private LinearLayout details_share_fram;
	/**
	 * Created by showShareDialog; each platform icon click dismisses it after starting the share.
	 */
	public Dialog shareDialog = null;
	private ClipBitmapClass clipBitmapClass = new ClipBitmapClass();
	/**
	 * Path returned by saveImage for the rendered share image, passed to every share call.
	 */
	private String picPath;
	/**
	 * These three hold the view snapshot, the final composite and the scaled watermark; the share
	 * listener methods set all three back to null.
	 */
	Bitmap bitmap = null;
	Bitmap result = null;
	Bitmap newBootom = null;

	private BrandTextView temp_price;

	/**
	 * Pixel size of the loaded template picture, recorded when loading completes.
	 */
	private int clothWidth;
	private int clothHeight;
	
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "TemplaterItem";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_temp);
		context = this;
		// Must come before initData, which writes to and attaches listeners on the views found
		// here.
		initViews();
		initData();
	}

	@SuppressWarnings("deprecation")
	public void initData() {
		// "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
		manager = ((InputMethodManager) getSystemService("input_method"));
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sWidth = wm.getDefaultDisplay().getWidth();

		// Everything below reads templateBean, so the activity depends on this extra being
		// present.
		templateBean = (TrendItemBean) getIntent().getSerializableExtra(
				"clothbean");
		if (templateBean.getDescription() != null
				&& templateBean.getDescription().length() > 0) {
			details_describe.setVisibility(View.VISIBLE);
			details_describe.setText(templateBean.getDescription());
		}
		// Comments are only requested when a token exists; passing comments_list as the view
		// routes the reply to the comments_list branch of onCallback.
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.Reply(
							Constants.UserData.Access_token, module,
							templateBean.getId() + "", ""));
			mControler = new Controler(context, comments_list,
					0, param, this, 0);
		}
		// Only the first picture URL is shown.
		if (templateBean.getPic() != null)
			showDetails(templateBean.getPic().get(0));
		commentsAdapter = new CommentsAdapter(context, commentListData, 0);
		comments_list.setAdapter(commentsAdapter);
		// This activity both builds the swipe menu (create) and handles its clicks
		// (onMenuItemClick) and row taps (onItemClick).
		comments_list.setMenuCreator(this);
		comments_list.setOnMenuItemClickListener(this);
		comments_list.setOnItemClickListener(this);
		comments_list.setListCommentsBean(commentListData);
		customscrollview.setVisibility(View.VISIBLE);

		// The price shown is that of the first clothing item, prefixed with "¥ ".
		if (templateBean.getClothes().size() > 0
				&& templateBean.getClothes().get(0).getPrice() != null) {
			temp_price.setText("¥ "
					+ templateBean.getClothes().get(0).getPrice());
		}
	}

	@SuppressWarnings("static-access")
	public void initViews() {

		details_title_top = (RelativeLayout) findViewById(R.id.details_title_top);
		top_title = (TextView) findViewById(R.id.top_title);
		details_pic = (ImageView) findViewById(R.id.details_pic);
		details_pic_fram = (RelativeLayout) findViewById(R.id.details_pic_fram);
		none_comments = (ImageView) findViewById(R.id.none_comments);

		findViewById(R.id.top_back).setOnClickListener(this);
		top_title.setText(getResources().getString(R.string.item_details));
		details_head = (ImageView) findViewById(R.id.details_head);
		details_name = (TextView) findViewById(R.id.details_name);
		details_height = (TextView) findViewById(R.id.details_height);
		isfollow = (Button) findViewById(R.id.isfollow);
		details_describe = (TextView) findViewById(R.id.details_pic_describe);
		details_work = (TextView) findViewById(R.id.details_work);
		collocation_time = (TextView) findViewById(R.id.collocation_time);
		comments_list = (SwipeMenuListView) findViewById(R.id.comments_list);
		details_input = (EditText) findViewById(R.id.details_input);
		customscrollview = (CustomScrollView) findViewById(R.id.customscrollview);
		customscrollview.setInputCallback(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		details_pic.setOnClickListener(this);

		isfollow.setOnClickListener(this);
		// The alternate title bar starts hidden.
		details_title_top.setVisibility(View.GONE);
		details_collection_pic = (ImageView) findViewById(R.id.details_collection_pic);
		details_praise_pic = (ImageView) findViewById(R.id.details_praise_pic);
		details_praise_txt = (TextView) findViewById(R.id.details_praise_txt);
		details_collection_txt = (TextView) findViewById(R.id.details_collection_txt);
		details_comments_txt = (TextView) findViewById(R.id.details_comments_txt);
		details_share = (LinearLayout) findViewById(R.id.details_share);
		details_share_fram = (LinearLayout) findViewById(R.id.details_share_fram);
		details_share.setOnClickListener(this);
		// This link and details_share share one onClick branch that opens the first item's shop
		// page.
		uri_intent = (BrandTextView) findViewById(R.id.uri_intent_temp);
		uri_intent.setOnClickListener(this);

		temp_price = (BrandTextView) findViewById(R.id.temp_price);

	}

	/**
	 * Loads the picture into details_pic and resizes its frame to screen width while keeping the
	 * aspect ratio: with sWidth 1080 and a 600 x 800 image, rat is 1.333 and newHeight is 1440.
	 */
	private void showDetails(String imageAdd) {
		ImageLoader.getInstance().displayImage(imageAdd,
				details_pic, ConstantsTool.options,
				new SimpleImageLoadingListener() {
					// A new list is made for each call, so the fade-in runs the first time a URI
					// completes within this listener.
					final List<String> displayedImages = Collections
							.synchronizedList(new LinkedList<String>());

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							clothWidth = loadedImage.getWidth();
							clothHeight = loadedImage.getHeight();
							double rat = (double) clothHeight / clothWidth;
							int newHeight = (int) (sWidth * rat);
							LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
									sWidth, newHeight);
							details_pic_fram.setLayoutParams(imgParams);
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}
					}
				});
	}

	/**
	 * Plain load into the given view, with no resizing or fade.
	 */
	private void showDetails(String imageAdd, ImageView view) {
		ImageLoader.getInstance().displayImage(imageAdd,
				view, ConstantsTool.options);
	}

	@Override
	public void onClick(View v) {
		// Handles both the page's own buttons and the icons inside the share dialog, which
		// register this activity as their listener.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			// An empty input sends nothing; passing btn_send as the view routes the reply to the
			// branch that prepends the new comment.
			if (details_input.getText().length() > 0) {
				CacheParams param = new CacheParams(
						ApiUtils.Reply(Constants.UserData.Access_token,
										module, templateBean.getId()
												+ "", to_id,
												details_input.getText()

												.toString()));
				mControler = new Controler(context, btn_send,
						0, param, this, 0);
			}

			break;
		case R.id.details_share:
		case R.id.uri_intent_temp:
			// Needs at least one clothing item with a URL; it opens NoticeDetailActivity with that
			// URL and the "shop" extra set to 1.
			if (templateBean.getClothes().size() > 0
			&& templateBean.getClothes().get(0).getUrl() != null) {
				Intent intent = new Intent(context, NoticeDetailActivity.class);
				intent.putExtra("notice", templateBean.getClothes().get(0)
						.getUrl());
				intent.putExtra("shop", 1);
				startActivity(intent);
			}
			break;
		// Each share passes picPath and this activity as listener, so onComplete, onError or
		// onCancel runs afterwards and clears the bitmap fields.
		case R.id.wchat_iv:
			ConstantsShare.getInstance().share_WxFriend(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv:
			ConstantsShare
					.getInstance().share_WxCircle(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv:
			ConstantsShare.getInstance()
					.share_QQFriend(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv:
			ConstantsShare.getInstance().share_Sine(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv:
			ConstantsShare.getInstance().share_Qzone(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv:
			ConstantsShare.getInstance()
					.share_DouBan(context, picPath, this);
			shareDialog.dismiss();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showShareDialog(LinearLayout share_fram) {
		// Dialog is anchored to the bottom at full width; the icon listeners can only be found
		// after setContentView.
		shareDialog = new Dialog(this, R.style.shareDialog);
		shareDialog.setContentView(R.layout.share_dialog);
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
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
		// The image is saved in the same main-thread call that shows the dialog, so picPath is set
		// before any icon click can be handled.
		picPath = clipBitmapClass.saveImage(context,
				getViewBitmap(share_fram), 0);

	}

	/**
	 * Renders the view and appends the watermark logo, scaled to the same width, below it.
	 */
	@SuppressLint("NewApi")
	private Bitmap getViewBitmap(LinearLayout share_fram) {
		// Fills the bitmap field; if share_fram is null, bitmap keeps whatever it held before.
		loadBitmapFromView(share_fram);
		Bitmap bootomBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.watermark_logo);
		float bottomW = bootomBit.getWidth();
		float bottomH = bootomBit.getHeight();
		// Scales the logo to the snapshot's width: a 1080 px wide view and a 540 x 120 logo give
		// rat 2, a 1080 x 240 logo and a result of 1080 by view height plus 240.
		float rat = (float) bitmap.getWidth() / bottomW;
		Matrix matrix = new Matrix();
		matrix.postScale(rat, rat);
		newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int) bottomW,
				(int) bottomH, matrix, true);
		int shareW = bitmap.getWidth();
		int shareH = bitmap.getHeight() + newBootom.getHeight();
		result = Bitmap.createBitmap(shareW, shareH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// The logo is drawn at the snapshot's height, directly below it.
		canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
		return result;
	}

	private void loadBitmapFromView(View v) {
		if (v != null) {
			// Uses the view's current laid-out size; createBitmap throws IllegalArgumentException
			// if either size is zero.
			bitmap = Bitmap
					.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.draw(c);
		}
	}

	public void setPraise(View v) {
		CacheParams param;
		// The current state is read from the icon itself: if its background matches the normal
		// drawable a like is sent with 1, otherwise an unlike with 0, and onCallback uses that
		// number to pick the icon to show.
		if (details_praise_pic
				.getBackground()
				.getConstantState()
				.equals(getResources()
						.getDrawable(R.drawable.home_praise_normal)
						.getConstantState())) {
			param = new CacheParams(ApiUtils.Like(Constants.UserData.Access_token,
							module, templateBean.getId() + ""));
			mControler = new Controler(context, details_praise_pic,
					1, param, this, 0);
		} else {
			param = new CacheParams(ApiUtils.LikeDelete(Constants.UserData.Access_token,
							module, templateBean.getId() + ""));
			mControler = new Controler(context, details_praise_pic,
					0, param, this, 0);
		}

	}

	public void setCollection(View v) {
		CacheParams param;
		// Same pattern as setPraise: normal icon means collect with 1, otherwise remove the
		// collection with 0.
		if (details_collection_pic
				.getBackground()
				.getConstantState()
				.equals(getResources()
						.getDrawable(R.drawable.home_collection_nomral)
						.getConstantState())) {
			param = new CacheParams(ApiUtils.Collection(Constants.UserData.Access_token,
							module, templateBean.getId() + ""));
			mControler = new Controler(context, details_collection_pic,
					1, param, this, 0);
		} else {
			param = new CacheParams(ApiUtils.CollectionDelete(Constants.UserData.Access_token,
							module, templateBean.getId() + ""));
			mControler = new Controler(context, details_collection_pic,
					0, param, this, 0);
		}

	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The menu index is not used because create adds a single delete item; the row position
		// goes to Controler and returns as id in onCallback's none_comments branch.
		CacheParams param = new CacheParams(ApiUtils.ReplyDelete(
						Constants.UserData.Access_token,
						commentListData.get(position).getId()));
		mControler = new Controler(context, none_comments,
				position, param, this, 0);
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String datas, int enums) {
		// The progress view is hidden only when the pre-handling step returns false.
		boolean isOffline = ActivityUtils.prehandleNetwokdata(this,
				view, this, id, params, datas);
		if (!isOffline) {
			showProgress(mProgressView, false);
		}

		try {
			JSONObject json = new JSONObject(datas);
			int code = json.getInt("code");
			// Only a reply with code 0 changes the screen; the view passed to Controler selects
			// the branch.
			if (code == 0) {
				String msg = json.getString("msg");
				switch (view.getId()) {
				case R.id.comments_list:
					setShowComments(msg);
					break;
				case R.id.details_praise_pic:
					// id is 1 for a like and 0 for an unlike, matching the values setPraise
					// passes.
					if (id == 1) {
						details_praise_pic
								.setBackgroundResource(R.drawable.home_praise_selected);
					} else {
						details_praise_pic
								.setBackgroundResource(R.drawable.home_praise_normal);
					}
					JSONObject recommendobj = new JSONObject(msg);
					String likeCount = recommendobj.getString("like_count");
					// A count of "0" is shown as empty text.
					if (likeCount != null && likeCount.equals("0"))
						likeCount = "";
					details_praise_txt.setText(likeCount);
					break;
				case R.id.details_collection_pic:
					if (id == 1) {
						details_collection_pic
								.setBackgroundResource(R.drawable.home_collection_selected);
					} else {
						details_collection_pic
								.setBackgroundResource(R.drawable.home_collection_nomral);
					}
					break;
				case R.id.none_comments:
					// id carries the position of the deleted comment
					commentsAdapter.deleteItem(id);
					// The count shows the list size after the removal, and the placeholder image
					// returns when it reaches zero.
					details_comments_txt.setText(commentListData.size() + "");
					if (commentListData.size() == 0)
						none_comments.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_send:
					JSONObject obItem = new JSONObject(msg);
					Type type = new TypeToken<UserShineInfo>() {
					}.getType();
					Gson gson = new Gson();
					CommentsBean itemBean = new CommentsBean();
					itemBean.setId(obItem.getString("id"));
					itemBean.setTo_id(obItem.getString("to_id"));
					itemBean.setModule(obItem.getString("module"));
					itemBean.setModule_id(obItem.getString("module_id"));
					itemBean.setContent(obItem.getString("content"));
					itemBean.setCreate_time(obItem.getString("create_time"));
					itemBean.setUpdate_time(obItem.getString("update_time"));
					// Set to 1 here rather than read from the reply.
					itemBean.setCan_delete(1);
					UserShineInfo user = gson.fromJson(
							obItem.getString("user"), type);
					itemBean.setUser(user);
					// getString throws when "to_user" is absent, which ends this branch in the
					// catch; an empty value leaves no reply target.
					if (obItem.getString("to_user") != null
							&& obItem.getString("to_user").length() > 0) {
						UserShineInfo to_user = gson.fromJson(
								obItem.getString("to_user"), type);
						itemBean.setTo_user(to_user);
					} else {
						itemBean.setTo_user(null);
					}
					// Inserted at index 0 so the new comment appears first, then the count and
					// visibility follow the list size.
					commentListData.add(0, itemBean);
					commentsAdapter.notifyDataSetChanged();
					details_comments_txt.setText(commentListData.size() + "");
					if (none_comments.getVisibility() == View.VISIBLE) {
						none_comments.setVisibility(View.GONE);
						comments_list.setVisibility(View.VISIBLE);
					}
					// Clears the input, hint and to_id so the next reply is not addressed to the
					// same comment.
					hideKeyboard();
					break;

				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Parses the "list" array into CommentsBean entries and appends them to commentListData
	 * without clearing it; a JSONException on one entry stops the loop and keeps the entries
	 * already added.
	 */
	private void setShowComments(String msg) {
		Type type = new TypeToken<UserShineInfo>() {
		}.getType();
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(msg);
			JSONArray array = object.getJSONArray("list");
			// Read from the reply and stored only in the field.
			flag = object.getString("flag");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obItem = array.getJSONObject(i);
				CommentsBean itemBean = new CommentsBean();
				itemBean.setId(obItem.getString("id"));
				itemBean.setTo_id(obItem.getString("to_id"));
				itemBean.setModule(obItem.getString("module"));
				itemBean.setModule_id(obItem.getString("module_id"));
				itemBean.setContent(obItem.getString("content"));
				itemBean.setCreate_time(obItem.getString("create_time"));
				itemBean.setUpdate_time(obItem.getString("update_time"));

				itemBean.setCan_delete(obItem.getInt("can_delete"));
				UserShineInfo user = gson.fromJson(obItem.getString("user"),
						type);
				itemBean.setUser(user);
				if (obItem.getString("to_user") != null
						&& obItem.getString("to_user").length() > 0) {
					UserShineInfo to_user = gson.fromJson(
							obItem.getString("to_user"), type);
					itemBean.setTo_user(to_user);
				} else  {
					itemBean.setTo_user(null);
				}
				commentListData.add(itemBean);
			}
			// Count and visibility are only changed when the list has entries, so an empty result
			// leaves the layout's own state.
			if (commentListData.size() > 0) {
				comments_list.setVisibility(View.VISIBLE);
				details_comments_txt.setText(commentListData.size() + "");
			}
			if (commentListData.size() > 0) {
				none_comments.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping another user's comment makes it the reply target; rows whose user id compares
		// equal to Constants.UserData.id are ignored.
		if (parent == comments_list
				&& commentListData.get(position).getUser().getId() != Constants.UserData.id) {
			details_input.setHint(getResources().getString(R.string.comment_reply)
					+ commentListData.get(position).getUser().getUsername());
			// The keyboard is forced open only when the window's soft input mode equals
			// SOFT_INPUT_STATE_HIDDEN.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				manager.showSoftInput(details_input,
						InputMethodManager.SHOW_FORCED);
				isShowInput = true;
			}
			to_id = commentListData.get(position).getId();
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates: 90 dp at density 2.0 gives 180
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(context);
		openItem.setBackground(R.color.red_color);
		openItem.setWidth(dp2px(90));
		openItem.setTitle(context.getResources().getString(R.string.delete));
		openItem.setTitleSize(18);
		openItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(openItem);
	}

	private void hideKeyboard() {
		details_input.setText("");
		details_input.setHint("");
		to_id = "";
		manager.hideSoftInputFromWindow(details_input.getWindowToken(), 0);
		isShowInput = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onInputCallback() {
		hideKeyboard();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Drops the references to the share bitmaps once the share finishes.
		bitmap = null;
		result = null;
		newBootom = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Same clearing as onComplete, followed by a failure message.
		bitmap = null;
		result = null;
		newBootom = null;
		Toast.makeText(context,
				getResources().getString(R.string.share_failure), 3000)
				.show();

	}

	private void deLeteFile(String fileName) {
		// Deletes only a non-empty path that exists; a null name throws NullPointerException at
		// length().
		if (fileName.length() > 0) {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete(); // 删除文件
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Same clearing as onComplete, followed by a cancel message.
		bitmap = null;
		result = null;
		newBootom = null;
		Toast.makeText(context,
				getResources().getString(R.string.share_cancel), 3000).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause.
		MobclickAgent.onPageStart(mPageName);  
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

}
