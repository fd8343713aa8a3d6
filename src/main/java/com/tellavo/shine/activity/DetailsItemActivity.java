/*
 * Shows one clothing item's detail screen: on creation it asks the server for the item, its
 * comments and a list of related entries, and fills the views from each reply. Every request is a
 * Controler built with a view, and onCallback picks its branch by that view's id, so the same
 * handler serves details, comments, likes, collections, follows, replies and deletions. The item
 * image is sized to the screen width, and tags from the reply are placed on it by scaling their
 * stored coordinates to that width, then put on the left or right of their anchor. Sharing
 * captures the share area into a bitmap with a watermark under it, saves it to a path, and hands
 * that path to the chosen share platform.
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
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AskVoteAdapter;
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
import com.tellavo.shine.network.bean.CommentListBean;
import com.tellavo.shine.network.bean.CommentsBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.network.bean.TableBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.CustomScrollView;
import com.tellavo.shine.view.DetailsTableFramView;
import com.tellavo.shine.view.InviteFrientView;
import com.tellavo.shine.view.SwipeMenu;
import com.tellavo.shine.view.SwipeMenuCreator;
import com.tellavo.shine.view.SwipeMenuItem;
import com.tellavo.shine.view.SwipeMenuListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsItemActivity extends AbsEncActivity implements	Callback.ICallback, View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, CustomScrollView.InputCallback, PlatformActionListener {
	/**
	 * Sent as the module argument of every like, collection, reply and related-list request below.
	 */
	private String module="clothes";
	private SwipeMenuListView item_comments_list;
	private CommentsAdapter commentsAdapter;
	/**
	 * Backs both the comments adapter and the swipe list, so additions and removals here are what
	 * the list shows once the adapter is notified.
	 */
	private List<CommentsBean> commentListData = new ArrayList<CommentsBean>();
	private Context context;
	private CustomScrollView customscrollview;
	private ImageView details_head;
	private ImageView details_pic;
	private InviteFrientView item_details_fram;// 标签
	private LinearLayout item_share_fram;
	private TextView details_describe;// 描述
	private TextView details_comments_txt, details_collection_txt,
			details_praise_txt;
	private TextView details_height;// 身高
	private TextView details_name;// 用户昵称
	private ImageView none_comments;
	private TextView details_work;
	private Button isfollow;
	public Dialog shareDialog = null;
	private ImageView details_collection_pic;
	private TextView collocation_time;
	private EditText details_input;
	private String clothesId;// 单品ID
	private LayoutInflater inflater;
	/**
	 * Target comment id for the next reply; set when another user's comment is tapped and reset to
	 * an empty string after a reply succeeds, so the next message is a plain comment.
	 */
	private String to_id;
	/**
	 * Path of the saved share image, filled by showShareDialog and read by each share button case
	 * in onClick.
	 */
	private String picPath;
	/**
	 * Icon for the tag being built; set by showTable or setShowType and then read by leftView or
	 * rightView, so it must be assigned before those run for each tag.
	 */
	private int typeImg;// 标签类型图标
	private Button btn_send;
	private InputMethodManager manager;
	private ImageView details_praise_pic;
	private ResultClothItemBean clothItemBean;// 数据
	private RelativeLayout.LayoutParams tabParams;
	private RelativeLayout.LayoutParams imgParams;
	private RelativeLayout color_fram,class_fram;
	/**
	 * Screen width in pixels; used as the side of the square image and tag frame, as the scale
	 * target for tag positions, and as the lower clamp bound for tag tops.
	 */
	private int sWidth;
	private BrandTextView uri_intent;// 购买地址
	private TextView top_title;
	private TextView brand_txt,color_txt,class_txt;
	private RelativeLayout brand_fram;
	private DetailsTableFramView detailsItem_tab_fram;
	private ClipBitmapClass clipBitmapClass = new ClipBitmapClass();
	/**
	 * Working bitmaps for the share image: the captured view, the final composite and the scaled
	 * watermark; the share callbacks set all three back to null.
	 */
	Bitmap bitmap=null;
	Bitmap result=null;
	Bitmap newBootom=null;
	LinearLayout details_item_share;
	private LinearLayout layout_same;
	private GridView gridview,page_gridview;
	private AskVoteAdapter gAdapter;
	private final String mPageName = "DetailsItem";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, which reads details_pic and detailsItem_tab_fram,
		// and initData must run before initGridView because it sets clothesId, which the
		// related-list request sends.
		setContentView(R.layout.activity_item_details);
		this.context = this;
		initViews();
		initData();
		initGridView();
	}
	/**
	 * 使用用户拍摄同款
	 */
	private void initGridView() {
		layout_same = (LinearLayout) findViewById(R.id.layout_same);
		getLikeList();
	}
	/**
	 * 用户推荐
	 * 
	 */
	private void getLikeList() {
		CacheParams param = new CacheParams(ApiUtils.LikeList(
				Constants.UserData.Access_token, module, clothesId));
		// layout_same is the view whose id the first case of onCallback matches, so this reply
		// goes to setSameBeg.
		new Controler(context, layout_same, 0, param, this, 0);
	}

	/**
	 * Passed to AskVoteAdapter as its last argument.
	 */
	private int nullFlag = 2000;

	private void setSameBeg(SameBegBean sameBegBean) {
		// The section stays in its layout state when the list is empty; it is only made visible
		// and given an adapter when at least one entry arrived.
		if (sameBegBean.getList().size() > 0) {
			layout_same.setVisibility(View.VISIBLE);
			gAdapter = new AskVoteAdapter(context, sameBegBean.getList(),clothesId, nullFlag);
			gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(gAdapter);
			// Clicks on this grid reach onItemClick, which returns at once for it.
			gridview.setOnItemClickListener(this);
		}
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_back).setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		details_pic = (ImageView) findViewById(R.id.details_item_img);;
		top_title.setText(getResources().getString(R.string.item_details));
		item_comments_list = (SwipeMenuListView) findViewById(R.id.item_comments_list);
		customscrollview = (CustomScrollView) findViewById(R.id.item_customscrollview);
		customscrollview.setInputCallback(this);
		details_head = (ImageView) findViewById(R.id.details_item_head);// 头像
		item_details_fram = (InviteFrientView) findViewById(R.id.item_details_fram);
		details_describe = (TextView) findViewById(R.id.details_item_describe);
		details_praise_pic = (ImageView) findViewById(R.id.item_praise_pic);
		details_collection_pic = (ImageView) findViewById(R.id.item_collection_pic);
		details_praise_txt = (TextView) findViewById(R.id.item_praise_txt);// 赞的次数
		details_comments_txt = (TextView) findViewById(R.id.item_comments_txt);// 发表评论的次数
		details_collection_txt = (TextView) findViewById(R.id.item_collection_txt);
		details_name = (TextView) findViewById(R.id.details_item_name);// 昵称
		details_work = (TextView) findViewById(R.id.details_item_work);// 职业
		isfollow = (Button) findViewById(R.id.item_isfollow);// 是否关注
		collocation_time = (TextView) findViewById(R.id.collocation_item_time);
		none_comments = (ImageView) findViewById(R.id.item_none_comments);
		btn_send = (Button) findViewById(R.id.item_btn_send);
		btn_send.setOnClickListener(this);
		item_share_fram = (LinearLayout) findViewById(R.id.item_share_fram);
		details_item_share = (LinearLayout) findViewById(R.id.details_item_share);
		details_item_share.setOnClickListener(this);
		details_input = (EditText) findViewById(R.id.item_details_input);
		brand_fram = (RelativeLayout) findViewById(R.id.brand_fram);
		color_fram = (RelativeLayout) findViewById(R.id.color_fram);
		class_fram = (RelativeLayout) findViewById(R.id.class_fram);
		brand_txt =  (TextView) findViewById(R.id.brand_txt);
		color_txt =  (TextView) findViewById(R.id.color_txt);
		class_txt =  (TextView) findViewById(R.id.class_txt);
		details_head.setOnClickListener(this);
		detailsItem_tab_fram = (DetailsTableFramView) findViewById(R.id.detailsItem_tab_fram);
		uri_intent = (BrandTextView) findViewById(R.id.uri_intent);
		uri_intent.setOnClickListener(this);
	}

	@Override
	public void initData() {
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, for example 720 on a 720-pixel-wide screen, which then makes the
		// item image 720 by 720.
		sWidth = wm.getDefaultDisplay().getWidth();

		imgParams = (RelativeLayout.LayoutParams) details_pic.getLayoutParams();
		imgParams.height = sWidth;
		details_pic.setLayoutParams(imgParams);

		// A square frame of the same size as the image, so tag coordinates scaled to sWidth land
		// on the picture.
		tabParams = new RelativeLayout.LayoutParams(sWidth, sWidth);
		// The extra under the key "clothbean" holds the item id, not a bean.
		clothesId = getIntent().getStringExtra("clothbean");// 单品ID
		// The details request is only sent with a non-empty access token; without it nothing fills
		// the screen and the scroll view keeps its layout visibility.
		if (Constants.UserData.Access_token != null && Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.ClothesItem(Constants.UserData.Access_token, clothesId));
			// details_head is the id the details case in onCallback matches, which then runs
			// showData.
			mControler = new Controler(context, details_head, 0, param,	this, 0);
		}
		detailsItem_tab_fram.setLayoutParams(tabParams);
	}
	private void showDetails(ImageView view, String imageAdd) {
		// Tags are placed only after the image finishes loading, because showTable needs the
		// bitmap's pixel width to scale the stored tag positions.
		ImageLoader.getInstance().displayImage(imageAdd, view,ConstantsTool.optionsNone,new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						int clothWidth=loadedImage.getWidth();
						int clothHeight=loadedImage.getHeight();
						showTable(clothWidth,clothHeight);
					}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.details_item_head:// 头像
			Intent it = new Intent(context, OtherUserActivity.class);
			// Reads the user from clothItemBean, so this click only works once the details reply
			// has arrived; this activity is closed after the user screen opens.
			it.putExtra("userId", clothItemBean.getUser().getId() + "");
			startActivity(it);
			finish();
			break;
		case R.id.item_isfollow:
			// The follow request is only sent when an access token is present; its success is
			// handled in the item_isfollow case of onCallback.
			if (Constants.UserData.Access_token != null && Constants.UserData.Access_token.length() > 0) {
				CacheParams param = new CacheParams(ApiUtils.Follow(Constants.UserData.Access_token,clothItemBean.getUser().getId() + ""));
				mControler = new Controler(context, isfollow, 0, param,	this, 0);
			}
			break;
		case R.id.details_item_share:
			showShareDialog(item_share_fram);
			break;
		case R.id.uri_intent:
			if(clothItemBean!=null){
				// A non-empty url opens it in NoticeDetailActivity with the extra "shop" set to 1;
				// otherwise the first picture path is passed to AddAskMainActivity.
				if(clothItemBean.getUrl()!=null&&clothItemBean.getUrl().length()>0){
					Intent intent = new Intent(context,NoticeDetailActivity.class);
					intent.putExtra("notice", clothItemBean.getUrl());
					intent.putExtra("shop", 1);
					startActivity(intent);
				}else{
					// With an empty picture list, the string "img" is appended so that get(0)
					// below has an element to return.
					if(clothItemBean.getPic().size()<1){
						clothItemBean.getPic().add("img");
					}
					Intent intent = new Intent(context, AddAskMainActivity.class);
					intent.putExtra("path", clothItemBean.getPic().get(0));
					startActivity(intent);

				}
			}
			break;
		case R.id.item_btn_send:
			// Nothing is sent for empty input; to_id is null or empty unless a comment was tapped,
			// which makes this a reply to that comment.
			if (details_input.getText().length() > 0) {
				CacheParams param = new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token, 
						module, clothItemBean.getId()+"",to_id,details_input.getText().toString()));
			 mControler = new Controler(context, btn_send, 0, param,this, 0);
			}
			break;
		case R.id.wchat_iv:// 微信好友分享
			// picPath was set when the dialog opened; each platform case closes the dialog after
			// starting the share, and this activity receives the result through onComplete,
			// onError or onCancel.
			ConstantsShare.getInstance().share_WxFriend(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv:// 微信朋友圈
			ConstantsShare.getInstance().share_WxCircle(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv:// QQ好友
			ConstantsShare.getInstance().share_QQFriend(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv:// sina微博
			ConstantsShare.getInstance().share_Sine(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv:// QQ空间
			ConstantsShare.getInstance().share_Qzone(context, picPath, this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv:// douban
			ConstantsShare.getInstance().share_DouBan(context, picPath, this);
			shareDialog.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * 显示分享Dialog
	 */
	private void showShareDialog(LinearLayout share_fram) {
		shareDialog = new Dialog(context, R.style.shareDialog);
		shareDialog.setContentView(R.layout.share_dialog);
		// The dialog window fills the screen width, wraps its content height and sits at the
		// bottom.
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.shareStyle);
		shareDialog.show();
		// Listeners are set after show(); clicks are delivered on the main thread after this
		// method returns, so picPath below is already assigned when a share button is handled.
		shareDialog.findViewById(R.id.wchat_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.circle_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.qq_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.weibo_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.qzone_iv).setOnClickListener(this);
		shareDialog.findViewById(R.id.douban_iv).setOnClickListener(this);
		// Captures the share area as it is drawn now, adds the watermark, and saves it; a new
		// image is made each time the dialog opens.
		picPath = clipBitmapClass.saveImage(context,getViewBitmap(share_fram),0);// 分享模板将截图可以显示的图片
    }
	/**
	 * 获取想要截屏的图片
	 * @param share_fram
	 * @return
	 */
    private Bitmap getViewBitmap(LinearLayout share_fram) {
    	// Must run first: it sets the bitmap field that every line below reads.
    	loadBitmapFromView(share_fram);//将view转化为bitmap
        Bitmap bootomBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);// 底部图片
        float bottomW=bootomBit.getWidth();
		float bottomH=bootomBit.getHeight();
		// The watermark is scaled so its width equals the capture width; for a 720-pixel capture
		// and a 360 by 80 watermark, rat is 2 and the scaled watermark is 720 by 160.
		float rat=bitmap.getWidth()/bottomW;
		Matrix matrix=new Matrix();
		matrix.postScale(rat, rat);
		newBootom = Bitmap.createBitmap(bootomBit, 0,0, (int)bottomW, (int)bottomH, matrix, true);// 根据放大比例，用新的对象接收底部的图片
        int shareW=bitmap.getWidth();
        // The composite is the capture height plus the scaled watermark height, for example 1000
        // plus 160 gives a 720 by 1160 image.
        int shareH=bitmap.getHeight()+newBootom.getHeight();
        result= Bitmap.createBitmap(shareW, shareH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The watermark is drawn directly below the captured view, starting at the capture's
        // bottom edge.
        canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
        return result;
    }
    /** 
     * 调用Canvas将view转化成bitmap。 
     * @param v 
     */  
    private void loadBitmapFromView(View v) {  
        // With a null view the bitmap field keeps whatever value it had before.
        if (v != null) {  
            int w = v.getWidth();  
            int h = v.getHeight();  
            // Uses the view's current laid-out size; createBitmap throws IllegalArgumentException
            // if either side is zero, as for a view not yet measured.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 建立对应大小的bitmap 
            Canvas c = new Canvas(bitmap);  
            v.draw(c);  
        }  
    }  

	/**
	 * 设置赞
	 * 
	 * @param v
	 */
	public void setPraise(View v) {
		int index;// 点赞
		CacheParams param;
		// The current like state is read from the icon: if its background matches the normal
		// drawable the item is liked (index 1), otherwise unliked (index 0); the index matches the
		// id value the praise case in onCallback tests.
		if (details_praise_pic.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.home_praise_normal).getConstantState())) {
			index = 1;
			param = new CacheParams(ApiUtils.Like(Constants.UserData.Access_token, 
					module, clothItemBean.getId()+""));
		} else {
			index = 0;
			param = new CacheParams(ApiUtils.LikeDelete(Constants.UserData.Access_token, 
					module, clothItemBean.getId()+""));
		}
		mControler = new Controler(context, details_praise_pic, index, param, this, 0);
	}

	/**
	 * 设置收藏
	 * 
	 * @param v
	 */

	public void setCollection(View v) {
		int index;
		CacheParams param;
		// Same pattern as setPraise: a normal icon means a collect request with index 1, anything
		// else a delete request with index 0.
		if (details_collection_pic
				.getBackground()
				.getConstantState()
				.equals(getResources().getDrawable(
						R.drawable.home_collection_nomral)
						.getConstantState())) {
			index = 1;
			param = new CacheParams(ApiUtils.Collection(
					Constants.UserData.Access_token, module,clothItemBean.getId()+""));
		} else {
			index = 0;
			param = new CacheParams(ApiUtils.CollectionDelete(
					Constants.UserData.Access_token, module,clothItemBean.getId()+""));
		}
		mControler = new Controler(context, details_collection_pic, index,
				param, this, 0);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,int fragIndex) {
		// The JSON body is parsed below whatever this pre-check returns; a false result only hides
		// the progress view first.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, 
				this, id, params, result);
		if (!safe)
			this.showProgress(this.mProgressView, false);
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			// code 0 is handled per request; code 1 shows msg as a toast and closes the screen;
			// any other code is ignored.
			if (code == 0) {
				// Each case matches the view passed to the Controler that sent the request, and
				// msg is itself a JSON string holding that request's data.
				switch (view.getId()) {
				case R.id.layout_same:// 历史发表的求同款
					SameBegBean sameBegBean = new SameBegBean();
					Type type1 = new TypeToken<SameBegBean>() {
					}.getType();
					Gson gson1 = new Gson();
					sameBegBean = gson1.fromJson(msg, type1);
					setSameBeg(sameBegBean);
					break;
				
				case R.id.details_item_head:// 单品详情
					customscrollview.setVisibility(View.VISIBLE);
					Type type = new TypeToken<ResultClothItemBean>() {
					}.getType();
					Gson gson = new Gson();
					// Replaces any earlier item data; showData then fills the screen and starts
					// the comment request.
					clothItemBean = gson.fromJson(msg, type);
					showData();
					break;

				case R.id.item_isfollow:// 关注
					// Sets the item's is_like field to "1" when the follow succeeds, then swaps
					// the follow button for the time text.
					clothItemBean.setIs_like("1");
					isfollow.setVisibility(View.GONE);
					collocation_time.setVisibility(View.VISIBLE);
					break;
				case R.id.item_praise_pic:// 赞
					// id is the index given in setPraise: 1 after a like, 0 after an unlike.
					if (id == 1) {
						details_praise_pic.setBackgroundResource(R.drawable.home_praise_selected);
					} else {
						details_praise_pic.setBackgroundResource(R.drawable.home_praise_normal);
					}
					  JSONObject praisejson = new JSONObject(msg);
		              // The like count comes from the reply, and the related list is requested
		              // again after each like or unlike.
		              String count = praisejson.getString("like_count");
					details_praise_txt.setText(count);
					getLikeList();
					break;
				case R.id.item_collection_pic:// 收藏
					if (id == 1) {
						details_collection_pic.setBackgroundResource(R.drawable.home_collection_selected);
					} else {
						details_collection_pic.setBackgroundResource(R.drawable.home_collection_nomral);
					}
					break;
				case R.id.item_none_comments:// 删除评论
					// Here id is the list position sent by onMenuItemClick, and the count shown is
					// taken from commentListData after the adapter removes the item.
					commentsAdapter.deleteItem(id);
					details_comments_txt.setText(commentListData.size() + "");
					if (commentListData.size() == 0) {
						none_comments.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.item_comments_list:// 显示发表的评论
					setShowComments(msg);
					break;
				case R.id.item_btn_send:// 发表评论
					// The new comment is built from the reply by hand; the user and to_user fields
					// are themselves JSON strings parsed with Gson.
					JSONObject obItem = new JSONObject(msg);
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
					// A comment just posted by this user is marked as deletable.
					itemBean.setCan_delete(1);
					UserShineInfo from_user = gsonCom.fromJson(obItem.getString("user"), typeCom);
					itemBean.setUser(from_user);
					// A reply carries a to_user; for a plain comment an empty string leaves it
					// null.
					if (obItem.getString("to_user") != null && obItem.getString("to_user").length() > 0) {
						UserShineInfo to_user = gsonCom.fromJson(obItem.getString("to_user"), typeCom);
						itemBean.setTo_user(to_user);
					} else {
						itemBean.setTo_user(null);
					}
					// Inserted at position 0, so the newest comment is shown first.
					commentListData.add(0, itemBean);
					commentsAdapter.notifyDataSetChanged();
					details_comments_txt.setText(commentListData.size() + "");
					if (none_comments.getVisibility() == View.VISIBLE) {
						none_comments.setVisibility(View.GONE);
						item_comments_list.setVisibility(View.VISIBLE);
					}
					// Also clears the input and the reply target so the next send is a new
					// comment.
					hideKeyboard();
					break;
				default:
					break;
				}
			} else if (code == 1) {
				// Toast.makeText is given 3000 as its duration argument.
				Toast.makeText(context, msg, 3000).show();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void hideKeyboard() {
		details_input.setText("");// 清除评论内容
		details_input.setHint("");// 重置输入内容
		// Without this reset the next comment would still be sent as a reply to the last tapped
		// comment.
		to_id = "";
		manager.hideSoftInputFromWindow(details_input.getWindowToken(), 0);
		isShowInput = false;
	}

	/**
	 * 显示评论
	 * 
	 * @param msg
	 */
	private void setShowComments(String msg) {
		Type type = new TypeToken<CommentListBean>() {
		}.getType();
		Gson gson = new Gson();
		CommentListBean listBean = gson.fromJson(msg, type);
		// A null list in the reply leaves the screen unchanged; entries are appended, so each call
		// adds to what is already shown.
		if (listBean != null && listBean.getList() != null) {
			commentListData.addAll(listBean.getList());
			if (commentListData.size() > 0) {
				if (commentListData.size() > 0) {
					details_comments_txt.setText(commentListData.size() + "");
				}
				none_comments.setVisibility(View.GONE);
				item_comments_list.setVisibility(View.VISIBLE);
				// The swipe list is handed the same list object the adapter uses.
				item_comments_list.setListCommentsBean(commentListData);
				commentsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Tag positions from the item's tag_p field; empty unless the reply holds them, in which case
	 * showTable adds no tags.
	 */
	private List<TableBean> tableList = new ArrayList<TableBean>();
	private ViewWidth viewWidth=new ViewWidth();;
	
	private void showData() {
		if (clothItemBean != null) {
		if(clothItemBean.getTag_p()!=null){	
			tableList=clothItemBean.getTag_p();
		}
		// The buy-link text depends on whether the item has a url; onClick makes the same check to
		// choose where the link leads.
		if(clothItemBean.getUrl()!=null&&clothItemBean.getUrl().length()>0){
			uri_intent.setText("去购买");
		}else{
			uri_intent.setText("求同款");
		}
			// The adapter is created here, after the details arrive, which is why the comment
			// request is sent from this method and not earlier: setShowComments needs the adapter.
			commentsAdapter = new CommentsAdapter(context, commentListData,clothItemBean.getUser().getId());
			item_comments_list.setAdapter(commentsAdapter);
			item_comments_list.setMenuCreator(this);
			item_comments_list.setOnMenuItemClickListener(this);
			item_comments_list.setOnItemClickListener(this);
			// 加载评论的数据
			CacheParams param = new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token, module,
					clothesId, ""));
			mControler = new Controler(context, item_comments_list, 0, param,
					this, 0);
			if (clothItemBean.getLike_count()!=null
					&& clothItemBean.getLike_count().length() > 0) {
				// Counts are strings; parseInt expects a decimal integer, and a count of 0 leaves
				// the text view unchanged.
				int nowcount = Integer.parseInt(clothItemBean.getLike_count());
				if (nowcount > 0) {
					details_praise_txt.setText(nowcount + "");
				}
			}

			if (clothItemBean.getCollection_count()!=null
					&& clothItemBean.getCollection_count().length() > 0) {
				int nowcount = Integer.parseInt(clothItemBean
						.getCollection_count());
				if (nowcount > 0) {
					details_collection_txt.setText(nowcount + "");
				}
			}
              // Brand, color and category rows are hidden when their value is missing or empty.
              if(clothItemBean.getBrand()!=null&&clothItemBean.getBrand().length()>0){
            	  brand_txt.setText(clothItemBean.getBrand());
              }else{
            	  brand_fram.setVisibility(View.GONE);
              }
              if(clothItemBean.getColor()!=null&&clothItemBean.getColor().length()>0){
            	  color_txt.setText(clothItemBean.getColor());
              }else{
            	  color_fram.setVisibility(View.GONE);
              }
              if(clothItemBean.getCategory()!=null&&clothItemBean.getCategory().getName()!=null){
            	  class_txt.setText(clothItemBean.getCategory().getName());
              }else{
            	  class_fram.setVisibility(View.GONE);
              }
			if (clothItemBean.getTag() != null) {// 标签加载显示算法

				// Each text tag becomes a white-on-background TextView added to item_details_fram.
				for (String tab : clothItemBean.getTag()) {
					TextView text = new TextView(context);
					text.setText(tab);
					text.setTextColor(Color.WHITE);
					text.setPadding(10, 5, 10, 5);
					text.setGravity(Gravity.CENTER);
					text.setBackgroundResource(R.drawable.cloth_table);
					item_details_fram.addView(text);
				}
			}
			// A value of "1" marks the item as already liked or collected, which sets the selected
			// icon that setPraise and setCollection later compare against.
			if (clothItemBean.getIs_like().equals("1")) {// 赞？
				details_praise_pic.setBackgroundResource(R.drawable.home_praise_selected);
			}
			if (clothItemBean.getIs_collection().equals("1")) {// 收藏？
				details_collection_pic.setBackgroundResource(R.drawable.home_collection_selected);
			}
			// 描述
			if (clothItemBean.getDescription() != null
					&& clothItemBean.getDescription().length() > 0) {
				details_describe.setVisibility(View.VISIBLE);
				details_describe.setText(clothItemBean.getDescription());
			}
			// 单品照片
			if (clothItemBean.getPic() != null) {
				// An empty list gets the placeholder "img" so get(0) has an element; the tags are
				// placed once this image loads.
				if(clothItemBean.getPic().size()<1){
					clothItemBean.getPic().add("img");
				}
				showDetails(details_pic,clothItemBean.getPic().get(0));
			}
			// 头像
			if (clothItemBean.getUser() != null) {
				ImageLoader.getInstance().displayImage(clothItemBean.getUser().getPic().get(0), details_head, ConstantsTool.optionsNone);
				if (clothItemBean.getUser().getUsername() != null) {
					details_name.setText(clothItemBean.getUser().getUsername());
				}
				if (clothItemBean.getUser().getHeight() !=null) {
					details_name.setText(clothItemBean.getUser().getUsername());
				}
				if (clothItemBean.getUser().getCareer() != null) {
					details_work.setText(clothItemBean.getUser().getCareer());
				}
				collocation_time.setText(clothItemBean.getCreate_time());
				// A non-zero is_follow hides the follow button; otherwise it gets its click
				// listener, so the follow case in onClick can only fire for unfollowed users.
				if (clothItemBean.getIs_follow() != 0) {
					collocation_time.setVisibility(View.VISIBLE);
					isfollow.setVisibility(View.GONE);
				} else {
					isfollow.setOnClickListener(this);
				}
			}

		}
	}

	// 键盘管理
	private boolean isShowInput = false;// 标志调用输入法后的状态

	@Override
	public void onInputCallback() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks on the related grid are ignored here; only comment rows continue.
		if (parent == gridview) {
			return;
		}
		// Tapping one's own comment does nothing; tapping another user's sets the hint to the
		// reply text plus their name and makes their comment the reply target.
		if (commentListData.get(position).getUser().getId() != Constants.UserData.id) {
			details_input.setHint( new StringBuilder(String.valueOf(getResources().getString(
					R.string.comment_reply))).append(commentListData.get(position).getUser().getUsername()).toString());
			// The keyboard is only forced open when the window's soft input mode is the hidden
			// state.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				manager.showSoftInput(details_input, InputMethodManager.SHOW_FORCED);
				isShowInput = true;
			}
			to_id = commentListData.get(position).getId();
		}
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(context);
		openItem.setBackground(R.color.red_color);
		// Each row gets one red delete button 90 dp wide.
		openItem.setWidth(dp2px(90));
		openItem.setTitle(context.getResources().getString(R.string.delete));
		openItem.setTitleSize(18);
		openItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(openItem);
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels with the display density, for example 90 dp at
		// density 2.0 gives 180 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is passed as the Controler index and comes back as id in the deletion case
		// of onCallback, which removes that row.
		CacheParams param = new CacheParams(ApiUtils.ReplyDelete(Constants.UserData.Access_token, 
				commentListData.get(position).getId()));
		mControler = new Controler(context, none_comments, position, param,
				this, 0);
		// Returning false is the value handed back to SwipeMenuListView.
		return false;
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Drops the references to the share bitmaps once the platform reports a result; the saved
		// file at picPath is left as is.
		bitmap=null;
		result=null;
		newBootom=null;
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		bitmap=null;
		result=null;
		newBootom=null;
		Toast.makeText(context, getResources().getString(R.string.share_failure), 3000).show();
	}

	/**
	 * 删除本地的文件
	 * 
	 * @param fileName
	 */
	private void deLeteFile(String fileName) {
		// An empty name is skipped; otherwise the file is deleted if it exists.
		if (fileName.length() > 0) {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		bitmap=null;
		result=null;
		newBootom=null;
		Toast.makeText(context, getResources().getString(R.string.share_cancel), 3000).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking under mPageName, started on resume and ended on pause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
	private void showTable(int clothWidth,int clothHeight) {
		for (TableBean tableBean : tableList) {
			 String value=tableBean.getValue();
			 // Tag positions are stored in loaded-image pixels and divided by the ratio to the
			 // screen width; for a 1080-pixel-wide image on a 720 screen, multiple is 1.5 and a
			 // tag at 540, 300 lands at 360, 200.
			 float multiple=(float)clothWidth/sWidth; 
			 int newX=(int) (tableBean.getLocation().getX()/multiple);
			 int newY=(int) (tableBean.getLocation().getY()/multiple);
			inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.image_drop, null);
			// Adds a new child to the frame at the scaled point; leftView and rightView then work
			// on the last child, so they must follow this call for the same tag.
			detailsItem_tab_fram.addTextTag(newX,newY);
			String type;
			// A category tag takes its icon from the parent category's name; a brand tag gets the
			// brand icon, and any other type the generic icon.
			if(tableBean.getType().equals("category")){
				type = clothItemBean.getCategory().getFcat().getName();
				setShowType(type);
			}else if(tableBean.getType().equals("brand")){
				typeImg=R.drawable.am_brand_big;
			}else{
				typeImg=R.drawable.am_more;
			}
			int d=tableBean.getLocation().getD();
			// d selects the preferred side: 1 starts with the right, 0 with the left; other values
			// add the anchor but no label.
			if(d==1){
				rightView(value);
			}else if(d==0){
				leftView(value);
			}
		}

	}

	private void setShowType(String showType) {
		// Matches the parent category name against the app's localized category strings; a name
		// that matches none leaves typeImg at its previous value.
		if(showType.equals(getResources().getString(R.string.clothes_shoes))){// 鞋子
			typeImg=R.drawable.am_shoes;
		}else if(showType.equals(getResources().getString(R.string.clothes_skirt))){// 裙子
			typeImg=R.drawable.am_skirt;
		}else if(showType.equals(getResources().getString(R.string.clothes_trousers))){// 裤子
			typeImg=R.drawable.am_pants;
		}else if(showType.equals(getResources().getString(R.string.clothes_coat))){// 上衣
			typeImg=R.drawable.am_shirt;
		}else if(showType.equals(getResources().getString(R.string.clothes_whole))){// 连衣裙
			typeImg=R.drawable.am_suit;
		}else if(showType.equals(getResources().getString(R.string.clothes_bag))){// 包包
			typeImg=R.drawable.am_bag;
		}else if(showType.equals(getResources().getString(R.string.clothes_necklace))){// 饰品
			typeImg=R.drawable.am_accelerate;
		}

	}

	/**
	 * 标签在左边
	 * 
	 */
	private void leftView(String brand) {
		// 取最新添加的标签
		LinearLayout table = (LinearLayout) detailsItem_tab_fram
				.getChildAt(detailsItem_tab_fram.getChildCount()-1);
		
		inflater = LayoutInflater.from(context);
		// 设置textview和多余的bitmap
		View view = inflater.inflate(R.layout.textview_item, null);// 设置文本和背影
		TextView btn = (TextView)view.findViewById(R.id.textview_item);
		btn.setText(brand);
		ImageView type_item=(ImageView) view.findViewById(R.id.type_imag_item);
		type_item.setImageResource(typeImg);
		View img =table.getChildAt(0);
		// The label is measured before it is attached so its width and height can decide
		// placement.
		int newWidth=viewWidth.getWidth(view);
		int newHeight=viewWidth.getHeight(view);
		int dropHeight=viewWidth.getHeight(img);
		// The label goes left only if it fits between the screen's left edge and the anchor; for
		// an anchor at 300 and a 200-pixel label, the new left margin is 100.
		if (table.getLeft() - newWidth > 0) {
			// The label is put before the anchor, and the whole tag is shifted left by the label's
			// width so the anchor stays in place.
			table.removeAllViews();
			table.addView(view);// 将动态的布局加载进来
			table.addView(img);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();// item_fram
			layoutParams.leftMargin = table.getLeft() - newWidth;// 向左移动改行view的长度
			layoutParams.height=newHeight;
		    // The tag is centered vertically on the anchor: with top 400, label height 60 and
		    // anchor height 20, the top becomes 380; it is then kept between 0 and sWidth minus
		    // the label height so it stays on the square image.
		    layoutParams.topMargin=table.getTop()-(newHeight-dropHeight)/2;
		    if(layoutParams.topMargin<0){
		    	layoutParams.topMargin=0;
		    }else if(layoutParams.topMargin>(sWidth-newHeight)){
		    	layoutParams.topMargin=sWidth-newHeight;
		    }
			table.setLayoutParams(layoutParams);
			// Tags the view with its index in the frame.
			table.setTag(detailsItem_tab_fram.getChildCount()-1);
		} else {// 向右切换
			// When there is no room on the left, rightView is used; its test accepts this case, so
			// the two methods do not call each other again.
			rightView(brand);
		}

	}

	/**
	 * 标签在右边
	 */
	private void rightView(String brand) {
		LinearLayout table = (LinearLayout) detailsItem_tab_fram
				.getChildAt(detailsItem_tab_fram.getChildCount()-1);
		inflater = LayoutInflater.from(context);
		// 设置textview和多余的bitmap
		View view = inflater.inflate(R.layout.textview_right_item, null);// 设置文本和背影
		TextView btn = (TextView)view.findViewById(R.id.textview_item2);
		btn.setText(brand);
		ImageView type_item=(ImageView) view.findViewById(R.id.type_imag_item2);
		type_item.setImageResource(typeImg);
		View img =table.getChildAt(0);
		// Same measuring as leftView, with the right-hand label layout.
		int newWidth=viewWidth.getWidth(view);
		int newHeight=viewWidth.getHeight(view);
		int dropHeight=viewWidth.getHeight(img);
		// The label goes on the right if the anchor's left edge plus the label width stays
		// under the screen width, or if it fits on neither side. Otherwise the left side is used.
		if (table.getLeft() + newWidth < sWidth || table.getLeft() - newWidth <= 0) {
			// The label is added after the anchor, so the tag's left edge does not move.
			table.addView(view);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
			layoutParams.height=newHeight;
		    // Same vertical centering and clamping as in leftView.
		    layoutParams.topMargin=table.getTop()-(newHeight-dropHeight)/2;
		    if(layoutParams.topMargin<0){
		    	layoutParams.topMargin=0;
		    }else if(layoutParams.topMargin>(sWidth-newHeight)){
		    	layoutParams.topMargin=sWidth-newHeight;
		    }
			table.setLayoutParams(layoutParams);
			table.setTag(detailsItem_tab_fram.getChildCount()-1);
		} else {// 切换到左边
			leftView(brand);
		}
	}
}
