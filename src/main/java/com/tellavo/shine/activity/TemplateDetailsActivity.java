/*
 * Shows one outfit template's detail page: its picture, items, like and collect state, comments
 * and a grid of related requests, plus posting, replying to and deleting comments and sharing a
 * rendered image. Each request is built as a CacheParams and handed to a Controler along with a
 * tag view. onCallback switches on that view's id to route the JSON reply, so the tag chosen when
 * sending decides which case handles the answer. The details reply fills templateBean, and
 * showData then draws the page from it. The share flow renders the share frame into the bitmap
 * fields, saves the image to picPath for the share targets, and the share listener callbacks drop
 * those bitmaps again.
 */
package com.tellavo.shine.activity;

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
import android.widget.GridView;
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
import com.tellavo.shine.adapter.AskVoteAdapter;
import com.tellavo.shine.adapter.CommentsAdapter;
import com.tellavo.shine.adapter.TemplateDetailsAdapter;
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
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.network.bean.TrendItemBean;
import com.tellavo.shine.network.bean.TrendResultTemBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.CustomScrollView;
import com.tellavo.shine.view.ScrollViewListView;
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
 * 穿搭详情
 */
public class TemplateDetailsActivity extends AbsEncActivity implements Callback.ICallback, View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener,
		CustomScrollView.InputCallback, PlatformActionListener {
	/**
	 * Page name reported to MobclickAgent when the page starts and ends in onResume and onPause.
	 */
	private final String mPageName = "TemplateDetails";
	/**
	 * Module string sent with the reply, like, collect and LikeList requests so the server applies
	 * them to templates.
	 */
	private String module = "template";
	private Context context;
	/**
	 * Backing list for commentsAdapter, also handed to comments_list; loaded replies are appended,
	 * a newly posted reply goes to index 0, and swipe deletes remove by position through the
	 * adapter.
	 */
	private List<CommentsBean> commentListData = new ArrayList<CommentsBean>();
	private TemplateDetailsAdapter itemAdapter;
	private GridView gridview;
	private AskVoteAdapter gAdapter;
	private CommentsAdapter commentsAdapter;
	private RelativeLayout details_title_top;
	private ImageView details_pic;
	private ScrollViewListView details_list;
	private SwipeMenuListView comments_list;
	private TextView top_title, details_name, details_height, details_work,
			details_describe, collocation_time;
	private CustomScrollView customscrollview;
	private RelativeLayout details_pic_fram;
	private LinearLayout layout_same;
	private Button isfollow;
	private ImageView none_comments;
	/**
	 * Template id read from the "collocationbean" intent extra; it keys the LikeList, comment list
	 * and Template requests.
	 */
	private String collecId;
	private ImageView details_head, details_praise_pic, details_collection_pic;
	/**
	 * Id of the comment being answered: set when another user's comment is tapped, sent with the
	 * next reply, reset to "" by hideKeyboard; null until the first tap.
	 */
	private String to_id;
	private boolean isShowInput = false;// 记录输入法状态
	private InputMethodManager manager;
	private Button btn_send;
	private EditText details_input;
	/**
	 * Parsed template details; null until the details reply arrives, while the send, like and
	 * collect handlers read its id.
	 */
	private TrendResultTemBean templateBean;
	private TextView details_praise_txt, details_collection_txt,
			details_comments_txt;
	private LinearLayout details_share, details_share_fram;//分享
	private ViewWidth viewWidth = new ViewWidth();
	/**
	 * Natural size of the large picture, recorded when it finishes loading.
	 */
	private int clothWidth, clothHeight;
	/**
	 * Value of the "flag" key from the comment list reply.
	 */
	private String flag;// 评论数量标记
	/**
	 * Screen width in pixels, the target width of the picture frame.
	 */
	private int sWidth;
	/**
	 * Outfit items listed in details_list; a row tap opens the item at the same position.
	 */
	private List<TrendItemBean> subtypes;// 搭配详情数据
	public Dialog shareDialog = null;// 分享弹框
	/**
	 * Saved share image; assigned in showShareDialog before any share target can be tapped.
	 */
	private String picPath;//分享图片路径
	private ClipBitmapClass clipBitmapClass = new ClipBitmapClass();
	/**
	 * Snapshot of the share frame, made by loadBitmapFromView.
	 */
	Bitmap bitmap = null;
	/**
	 * The share frame with the watermark stacked below it, built by getViewBitmap.
	 */
	Bitmap result = null;
	/**
	 * The watermark scaled to the snapshot's width.
	 */
	Bitmap newBootom = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		context = this;
		// initViews must come first because initData uses comments_list, details_comments_txt and
		// details_head as request tags and adapter hosts.
		initViews();
		initData();
		// Runs after initData so that collecId has been read from the intent before the LikeList
		// request is built.
		initGridView();// 相同求满足布局gridView
	}

	private void initGridView() {
		layout_same = (LinearLayout) findViewById(R.id.layout_same);
		getLikeList();// 获取相同需求列表
	}

	/**
	 * Builds the related-requests URL and tags it with layout_same so that the reply reaches
	 * setSameBeg; it runs again after every like toggle to refresh the grid.
	 */
	private void getLikeList() {// 相同求满足列表--
		CacheParams param = new CacheParams(ApiUtils.LikeList(
				Constants.UserData.Access_token, module, collecId));
		// The index argument comes back to onCallback as id, as the like and delete handlers
		// depend on; 0 here carries no meaning.
		new Controler(context, layout_same, 0, param, this, 0);

	}

	/**
	 * The grid is shown only for a non-empty list; on each reply a new adapter is built and the
	 * GridView is found again, while an empty list hides the whole section.
	 */
	private void setSameBeg(SameBegBean sameBegBean) {// 相同求满足数据--
		if (sameBegBean.getList().size() > 0) {
			layout_same.setVisibility(View.VISIBLE);
			gAdapter = new AskVoteAdapter(context, sameBegBean.getList(),
					collecId, 5000);
			gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(gAdapter);
			gridview.setOnItemClickListener(this);
		} else {
			layout_same.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Keyboard service kept for showing it on reply taps and hiding it in hideKeyboard.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 获取屏幕宽度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sWidth = wm.getDefaultDisplay().getWidth();

		collecId = getIntent().getStringExtra("collocationbean");
		// With no access token, neither the comment list nor the template details is requested.
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.Reply(
					Constants.UserData.Access_token, module, collecId, ""));
			// mControler is reassigned on the next request; each Controler is created with its own
			// tag, so both replies still arrive.
			mControler = new Controler(context, comments_list, 0, param, this,
					0);
			CacheParams param2 = new CacheParams(ApiUtils.Template(
					Constants.UserData.Access_token, collecId));
			mControler = new Controler(context, details_head, 0, param2, this,
					0);
		}
		commentsAdapter = new CommentsAdapter(context, commentListData, 0);
		// At creation the list is still empty, so the count label changes only when comments are
		// added or deleted.
		if (commentListData.size() > 0) {
			details_comments_txt.setText(commentListData.size() + "");
		}
		comments_list.setAdapter(commentsAdapter);
		comments_list.setMenuCreator(this);
		comments_list.setOnMenuItemClickListener(this);
		comments_list.setOnItemClickListener(this);
		// The list view gets the same list instance the adapter uses, so position-based lookups in
		// both see the same data.
		comments_list.setListCommentsBean(commentListData);

	}

	/**
	 * Draws the page from templateBean; it does nothing while templateBean is null, and the like
	 * and collect icons are only switched to selected, never back.
	 */
	private void showData() {
		if (templateBean != null) {
			// ----点赞数量------------
			if (templateBean.getLike_count() != null
					&& templateBean.getLike_count().length() > 0) {
				// A non-numeric count throws NumberFormatException, which onCallback's catch
				// swallows, skipping the rest of showData; a count of 0 or less leaves the label
				// unchanged.
				int nowcount = Integer.parseInt(templateBean.getLike_count());
				if (nowcount > 0) {
					details_praise_txt.setText(nowcount + "");
				}
			}
			// -----是否赞------
			if (templateBean.getIs_like().equals("1")) {
				details_praise_pic
						.setBackgroundResource(R.drawable.home_praise_selected);
			}

			if (templateBean.getIs_collection().equals("1")) {
				details_collection_pic
						.setBackgroundResource(R.drawable.home_collection_selected);
			}
			if (templateBean.getDescription() != null
					&& templateBean.getDescription().length() > 0) {
				details_describe.setVisibility(View.VISIBLE);
				details_describe.setText(templateBean.getDescription());
			}
			if (templateBean.getSubtypes() != null) {
				// subtypes is created once and appended to, so the adapter is built from the
				// accumulated list.
				if (subtypes == null) {
					subtypes = new ArrayList<TrendItemBean>();
				}
				subtypes.addAll(templateBean.getSubtypes());
				if (subtypes.size() > 0) {
					details_list.setVisibility(View.VISIBLE);
					itemAdapter = new TemplateDetailsAdapter(context, subtypes);
					details_list.setAdapter(itemAdapter);
					details_list.setOnItemClickListener(this);
				}
			}
			// -------装载详情大图---------
			if (templateBean.getPic() != null && templateBean.getPic().size() >= 1) {
				showDetails(templateBean.getPic().get(0).getUrl());
			}
		}
	}

	@Override
	public void initViews() {
		details_title_top = (RelativeLayout) findViewById(R.id.details_title_top);
		top_title = (TextView) findViewById(R.id.top_title);
		details_pic = (ImageView) findViewById(R.id.details_pic);
		details_list = (ScrollViewListView) findViewById(R.id.details_list);
		details_pic_fram = (RelativeLayout) findViewById(R.id.details_pic_fram);
		none_comments = (ImageView) findViewById(R.id.none_comments);
		findViewById(R.id.top_back).setOnClickListener(this);
		top_title.setText(getResources().getString(R.string.details_title));
		// --------穿着者信息---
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
		// The title bar starts hidden.
		details_title_top.setVisibility(View.GONE);
		details_collection_pic = (ImageView) findViewById(R.id.details_collection_pic);// 收藏
		details_praise_pic = (ImageView) findViewById(R.id.details_praise_pic);// 点赞
		details_praise_txt = (TextView) findViewById(R.id.details_praise_txt);// 赞数量
		details_collection_txt = (TextView) findViewById(R.id.details_collection_txt);// 收藏字体颜色
		details_comments_txt = (TextView) findViewById(R.id.details_comments_txt);// 评论字体颜色
		details_share = (LinearLayout) findViewById(R.id.details_share);
		details_share_fram = (LinearLayout) findViewById(R.id.details_share_fram);
		details_share.setOnClickListener(this);
	}

	/**
	 * Loads the large picture and resizes its frame to screen width, keeping the picture's aspect
	 * ratio; e.g. a 750x1000 picture on a 1080px screen gives rat 1.333 and a 1080x1440 frame.
	 */
	private void showDetails(String imageAdd) {
		ImageLoader.getInstance().displayImage(imageAdd, details_pic, ConstantsTool.optionsNone,
				new SimpleImageLoadingListener() {
					// The URI list belongs to this listener, which is created on every call, and
					// decides whether the fade-in plays.
					final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							clothWidth = loadedImage.getWidth();
							clothHeight = loadedImage.getHeight();
							double rat = (double)clothHeight/clothWidth;
							int newHeight = (int) (sWidth * rat);

							LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
									sWidth, newHeight); 
							details_pic_fram.setLayoutParams(imgParams);
							ImageView imageView = (ImageView) view;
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
	 * Loads an image into the given view with ConstantsTool.options and leaves the view's size
	 * untouched.
	 */
	private void showDetails(String imageAdd, ImageView view) {
		ImageLoader.getInstance().displayImage(imageAdd, view,
				ConstantsTool.options);
	}

	/**
	 * Handles the page's own buttons and the six share targets inside the share dialog; each
	 * target passes picPath and this as the listener, then closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			// Empty input sends nothing; otherwise the reply goes to the template's id with to_id,
			// which is "" after a send.
			if (details_input.getText().length() > 0) {
				CacheParams param = new CacheParams(ApiUtils.Reply(
						Constants.UserData.Access_token, module, templateBean
								.getId() + "", to_id, details_input.getText()
								.toString()));
				// Tagged with btn_send so that onCallback builds the new comment from the reply
				// and puts it at the top.
				mControler = new Controler(context, btn_send, 0, param, this, 0);
			}
			break;
		case R.id.details_share:
			// 分享
			showShareDialog(details_share_fram);
			break;
		case R.id.wchat_iv:// 微信
			// shareDialog is set here because these ids exist only in the dialog, whose listeners
			// are attached in showShareDialog.
			ConstantsShare.getInstance().share_WxFriend(context,picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv:// 朋友圈
			ConstantsShare.getInstance().share_WxCircle(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv:// qq
			ConstantsShare.getInstance().share_QQFriend(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv:// 微博
			ConstantsShare.getInstance().share_Sine(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv:// q空间
			ConstantsShare.getInstance().share_Qzone(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv:// 豆瓣
			ConstantsShare.getInstance().share_DouBan(context, picPath,this);
			shareDialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a full-width dialog at the bottom, wires its six share targets to this, then renders
	 * and saves the share image; clicks are handled after this method returns, so picPath is
	 * already set when a target is tapped.
	 */
	private void showShareDialog(LinearLayout share_fram) {
		shareDialog = new Dialog(context, R.style.shareDialog);
		shareDialog.setContentView(R.layout.share_dialog);
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.shareStyle);
		shareDialog.show();
		shareDialog.findViewById(R.id.wchat_iv).setOnClickListener(this);// 微信
		shareDialog.findViewById(R.id.circle_iv).setOnClickListener(this);// 朋友圈
		shareDialog.findViewById(R.id.qq_iv).setOnClickListener(this);// qq
		shareDialog.findViewById(R.id.weibo_iv).setOnClickListener(this);// 微博
		shareDialog.findViewById(R.id.qzone_iv).setOnClickListener(this);// q空间
		shareDialog.findViewById(R.id.douban_iv).setOnClickListener(this);// 豆瓣
		picPath = clipBitmapClass.saveImage(context, getViewBitmap(share_fram), 0);
	}

	/**
	 * Stacks the share frame snapshot over the watermark scaled to the same width; e.g. a
	 * 1080x1500 frame and a 540x120 watermark give rat 2, a 1080x240 watermark and a 1080x1740
	 * result with the watermark drawn at y 1500.
	 */
	private Bitmap getViewBitmap(LinearLayout share_fram) {
		loadBitmapFromView(share_fram);
		Bitmap bootomBit = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.watermark_logo);
		// 获取bootom图片大小
		float bottomW = bootomBit.getWidth();
		float bottomH = bootomBit.getHeight();
		// 按照bitmap的width缩放比例
		float rat = (float) bitmap.getWidth() / bottomW;
		Matrix matrix = new Matrix();
		// Equal x and y scale keeps the watermark's aspect ratio.
		matrix.postScale(rat, rat); // 缩放

		newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int) bottomW, (int) bottomH, matrix,
				true);
		// 分享图片的宽度
		int shareW = bitmap.getWidth();
		// 分享图片的高度 = bootom图片的高度 + bitmap的高度
		int shareH = bitmap.getHeight() + newBootom.getHeight();

		// ARGB_8888 takes four bytes per pixel, so the result's memory grows with both stacked
		// heights.
		result = Bitmap.createBitmap(shareW, shareH, Bitmap.Config.ARGB_8888);

		// 用来装载生成的图片
		Canvas canvas = new Canvas(result);
		// 把bitmap绘制到相应位置
		canvas.drawBitmap(bitmap, 0, 0, null);
		// 把bootom绘制到相应位置
		canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
		return result;
	}

	/**
	 * 将一个布局或View转换成Bitmap
	 * 
	 * @param v
	 *            将要转成Bitmap的View
	 */
	private void loadBitmapFromView(View v) {
		// Bitmap.createBitmap throws IllegalArgumentException when the view's width or height is
		// 0, as it is before layout; for a null view the previous bitmap value stays.
		if (v != null) {
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			// Draws the view's current state into the new bitmap, without the window background
			// behind it.
			v.draw(c);
		}
	}

	/**
	 * 赞
	 * 
	 * @param v
	 */
	public void setPraise(View v) {
		// The like state is read from the icon itself: when it shows the normal drawable a like is
		// sent with index 1, otherwise an unlike with index 0, and onCallback picks the icon from
		// that index.
		int index = 0;
		CacheParams param = null;
		if (details_praise_pic
				.getBackground()
				.getConstantState()
				.equals(getResources().getDrawable(R.drawable.home_praise_normal)
						.getConstantState())) {
			index = 1;
			param = new CacheParams(ApiUtils.Like(
					Constants.UserData.Access_token, module, templateBean.getId()
							+ ""));
		} else {
			index = 0;
			param = new CacheParams(ApiUtils.LikeDelete(
					Constants.UserData.Access_token, module, templateBean.getId()
							+ ""));
		}
		mControler = new Controler(context, details_praise_pic, index, param, this, 0);
	}

	/**
	 * 收藏
	 * 
	 * @param v
	 */
	public void setCollection(View v) {
		// Same toggle for collecting: the normal icon means collect with index 1, anything else
		// means remove with index 0.
		int index = 0;
		CacheParams param = null;
		if (details_collection_pic.getBackground().getConstantState()
				.equals(getResources().getDrawable(R.drawable.home_collection_nomral)
						.getConstantState())) {
			index = 1;
			param = new CacheParams(ApiUtils.Collection(
					Constants.UserData.Access_token, module, templateBean.getId()
							+ ""));
		} else {
			index = 0;
			param = new CacheParams(ApiUtils.CollectionDelete(
					Constants.UserData.Access_token, module, templateBean.getId()
							+ ""));
		}
		mControler = new Controler(context, details_collection_pic, index, param,
				this, 0);
	}

	// *************SwipeMenu************

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// -----------删除评论----
		CacheParams param = new CacheParams(ApiUtils.ReplyDelete(
				Constants.UserData.Access_token,
				commentListData.get(position).getId()));
		// The list position is passed as the index so that the delete reply can remove that row.
		mControler = new Controler(context, none_comments, position, param,
				this, 0);
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragment) {
		// When preprocessing reports the reply as not safe, the progress view is hidden, and
		// parsing still proceeds.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		// Any exception while handling a reply, JSON or otherwise, is swallowed, so a malformed
		// reply leaves the page as far as it had been updated.
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			// Only code 0 is handled; msg holds JSON text that each case parses again for its own
			// shape.
			if (code == 0) {
				String msg = json.getString("msg");
				switch (view.getId()) {
				case R.id.btn_send:// 回复评论--
					JSONObject obItem = new JSONObject(msg);
					// One TypeToken for UserShineInfo serves both the author and the addressee.
					Type typeCom = new TypeToken<UserShineInfo>() {
					}.getType();
					Gson gsonCom = new Gson();
					CommentsBean itemBean = new CommentsBean();
					itemBean.setId(obItem.getString("id"));
					itemBean.setTo_id(obItem.getString("to_id"));
					itemBean.setModule(obItem.getString("module"));
					itemBean.setModule_id(obItem.getString("module_id"));
					itemBean.setContent(obItem.getString("content"));
					itemBean.setCreate_time(obItem.getString("create_time"));
					itemBean.setUpdate_time(obItem.getString("update_time"));
					// A comment the user has just posted is marked deletable (1).
					itemBean.setCan_delete(1);
					UserShineInfo user = (UserShineInfo) gsonCom.fromJson(
							obItem.getString("user"), typeCom);
					itemBean.setUser(user);
					// getString throws JSONException when the key is missing, which ends in the
					// outer catch.
					if (obItem.getString("to_user") != null
							&& obItem.getString("to_user").length() > 0) {
						UserShineInfo to_user = (UserShineInfo) gsonCom.fromJson(
								obItem.getString("to_user"), typeCom);
						itemBean.setTo_user(to_user);
					} else {
						itemBean.setTo_user(null);
					}
					// Inserting at index 0 shows the newest reply first and keeps positions the
					// same in the adapter and the list for later deletes.
					commentListData.add(0, itemBean);
					commentsAdapter.notifyDataSetChanged();
					details_comments_txt
							.setText(commentListData.size() + "");
					if (none_comments.getVisibility() == View.VISIBLE) {
						none_comments.setVisibility(View.GONE);
						comments_list.setVisibility(View.VISIBLE);
					}
					// Clears the input and to_id, so the next send is a top-level comment unless
					// another comment is tapped.
					hideKeyboard();
					break;
				case R.id.details_head:// 搭配详情
					// The scroll view is shown only once the details reply arrives.
					customscrollview.setVisibility(View.VISIBLE);
					Type type = new TypeToken<TrendResultTemBean>() {
					}.getType();
					Gson gson = new Gson();
					templateBean = gson.fromJson(msg, type);
					showData();
					break;
				case R.id.isfollow:// 关注
					// A follow reply sets is_like to "1", hides the follow button and shows the
					// time in its place.
					templateBean.setIs_like("1");
					isfollow.setVisibility(View.GONE);
					collocation_time.setVisibility(View.VISIBLE);
					break;
				case R.id.details_praise_pic:// 点赞
					// id is the index sent by setPraise: 1 means a like was sent, 0 an unlike.
					if (id == 1) {
						details_praise_pic
								.setBackgroundResource(R.drawable.home_praise_selected);
					} else {
						details_praise_pic
								.setBackgroundResource(R.drawable.home_praise_normal);
					}
					JSONObject praise = new JSONObject(msg);
					String count = praise.getString("like_count");
					// A count of "0" shows as blank, as showData leaves it for zero.
					if (count != null && count.equals("0")) {
						count = "";
					}
					details_praise_txt.setText(count);
					getLikeList();// 刷新相同需求列表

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
				case R.id.layout_same:// 相同求满足
					SameBegBean sameBegBean = new SameBegBean();
					Type stype = new TypeToken<SameBegBean>() {
					}.getType();
					Gson sgson = new Gson();
					sameBegBean = sgson.fromJson(msg, stype);
					setSameBeg(sameBegBean);// 相同求/求围观布局
					break;
				case R.id.none_comments:// 删除评论
					// id carries the list position given by onMenuItemClick.
					commentsAdapter.deleteItem(id);
					details_comments_txt.setText(commentListData.size()+"");
					// An emptied list shows the no-comments image; comments_list's own visibility
					// is left as it is.
					if (commentListData.size() == 0) {
						none_comments.setVisibility(View.VISIBLE);

					}
					break;
				case R.id.comments_list:// 评论列表
					setShowComments(msg);
					break;
				default:
					break;
				}

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Appends each comment from the reply's "list" array with its server-given can_delete value; a
	 * JSONException mid-array leaves the earlier items added but skips the adapter refresh.
	 */
	private void setShowComments(String msg) {
		Type type = new TypeToken<UserShineInfo>() {
		}.getType();
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(msg);
			JSONArray array = object.getJSONArray("list");
			flag = object.getString("flag");
			JSONObject obItem;
			for (int i = 0; i < array.length(); i++) {
				obItem = array.getJSONObject(i);
				CommentsBean itemBean = new CommentsBean();
				itemBean.setId(obItem.getString("id"));
				itemBean.setTo_id(obItem.getString("to_id"));
				itemBean.setModule(obItem.getString("module"));
				itemBean.setModule_id(obItem.getString("module_id"));
				itemBean.setContent(obItem.getString("content"));
				itemBean.setCreate_time(obItem.getString("create_time"));
				itemBean.setUpdate_time(obItem.getString("update_time"));
				itemBean.setCan_delete(obItem.getInt("can_delete"));
				UserShineInfo user = (UserShineInfo) gson.fromJson(
						obItem.getString("user"), type);
				itemBean.setUser(user);
				if (obItem.getString("to_user") != null
						&& obItem.getString("to_user").length() > 0) {
					UserShineInfo to_user = (UserShineInfo) gson.fromJson(
							obItem.getString("to_user"), type);
					itemBean.setTo_user(to_user);
				} else {
					itemBean.setTo_user(null);
				}
				commentListData.add(itemBean);
			}
			commentsAdapter.notifyDataSetChanged();
			// The list is shown and the placeholder hidden only when at least one comment exists.
			if (commentListData.size() > 0) {
				comments_list.setVisibility(View.VISIBLE);
				none_comments.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// -------------ListView的OnItem监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Tapping another user's comment prepares a reply: the hint names the author, the keyboard
		// is forced open if the window's soft input mode is hidden, and to_id takes the comment
		// id; comments by the logged-in user are ignored.
		if (parent == comments_list) {// 回复用户---

			if (commentListData.get(position).getUser().getId() != Constants.UserData.id) {
				details_input
						.setHint(getResources().getString(R.string.comment_reply)
								+ commentListData.get(position).getUser()
										.getUsername());
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					manager.showSoftInput(details_input,
							InputMethodManager.SHOW_FORCED);
					isShowInput = true;
				}
				to_id = commentListData.get(position).getId();
			}
		} else if (parent == details_list) {// 搭配详情
			// The item is passed in the "clothbean" extra, which requires TrendItemBean to be
			// Serializable or Parcelable.
			Intent intent = new Intent(context, TemplateItemActivity.class);
			intent.putExtra("clothbean", subtypes.get(position));
			startActivity(intent);
		}

	}

	/**
	 * Converts dp to pixels with the display density; e.g. 90dp at density 2.0 gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Gives each comment row a single red "delete" swipe item 90dp wide; its clicks go to
	 * onMenuItemClick.
	 */
	@Override
	public void create(SwipeMenu menu) {
		// create "delete" item
		SwipeMenuItem openItem = new SwipeMenuItem(context);
		// set item background
		openItem.setBackground(R.color.red_color);
		// set item width
		openItem.setWidth(dp2px(90));
		// set item title
		openItem.setTitle(context.getResources().getString(R.string.delete));
		// set item title fontsize
		openItem.setTitleSize(18);
		// set item title font color
		openItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(openItem);
	}

	/**
	 * Called after a reply succeeds and by the scroll view's input callback; resets the input and
	 * reply target along with hiding the keyboard.
	 */
	private void hideKeyboard() {
		// 收起键盘
		details_input.setText("");
		details_input.setHint("");
		to_id = "";
		manager.hideSoftInputFromWindow(details_input.getWindowToken(), 0);
		isShowInput = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInputCallback() {
		hideKeyboard();
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// 分享完成
		bitmap = null;
		result = null;
		newBootom = null;
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// 分享错误
		bitmap = null;
		result = null;
		newBootom = null;
		Toast.makeText(context,
				getResources().getString(R.string.share_failure),
				3000).show();
	}

	/**
	 * 删除文件
	 * @param fileName
	 */
	private void deLeteFile(String fileName) {
		// An empty name is skipped and the file is deleted only if it exists; a null name would
		// throw NullPointerException.
		if (fileName.length()>0) {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// 分享取消
		bitmap = null;
		result = null;
		newBootom = null;
		Toast.makeText(context,
				getResources().getString(R.string.share_cancel),
				3000).show();
	}

	public void onResume() {
		super.onResume();
		// Page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart(mPageName); // 手动统计页面
		MobclickAgent.onResume(context);          // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

}
