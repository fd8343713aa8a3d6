/*
 * Shows one ask-same post: its picture, the author's avatar and the description, the users who
 * begged the same, and the reply list with like and reply buttons on each row. onCreate runs
 * initViews before initData; initData reads the post id and sends the detail and beg-user
 * requests. onResume then loads the replies, using the id set during onCreate. Each request is
 * tagged with a view and onCallback switches on that view's id, so a beg toggle or a like reply
 * re-runs the matching load instead of patching the screen in place.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AskVoteAdapter;
import com.tellavo.shine.adapter.DetailsAskSameListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ReplyBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ScrollViewListView;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 问问 问问详情 求同界面
 * 
 */
public class WwDetailsSameActivity extends AbsEncActivity implements Callback.ICallback,AdapterView.OnItemClickListener{
	private Context context;
	/**
	 * 求同人的布局
	 */
	private LinearLayout layout_same;
	/**
	 * 图片
	 */
	private ImageView details_pic;
	/**
	 * 头像
	 */
	private ImageView details_head;
	
	/**
	 * 描述
	 */
	private BrandTextView details_pic_describe;
	
	/**
	 * The post id, taken from the "collocationbean" extra and used by every request this screen
	 * sends.
	 */
	private String id;
	
	/**
	 * 求同 数量
	 */
	private BrandTextView tv_ask_tp;
	/**
	 * 回复列表
	 */
	private ScrollViewListView same_list;
	
	private ImageView iv_ask_same_btn;
	
	/**
	 * The post's details. It stays null until the first detail reply arrives, which is why onClick
	 * checks it before any case reads it.
	 */
	private ResultCollocationBean collocationBean;
	
	/**
	 * The latest reply list. Row positions in onItemClick index into it.
	 */
	private ReplyBean replyBean;
	
	private DetailsAskSameListAdapter adapter;
	
	private GridView gridview;
	private AskVoteAdapter gAdapter;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_ask_same);
		context = this;
		
		initViews();
		initData();
	};

	@Override
	public void initData() {
		
		// Set during onCreate, so it is already in place when onResume calls ReplyGet.
		id = getIntent().getStringExtra("collocationbean");
		
		CacheParams param = new CacheParams(ApiUtils.Same(
				Constants.UserData.Access_token,id));
		// The detail reply is routed by details_pic_describe, and the beg-user reply below by
		// layout_same.
		new Controler(context, details_pic_describe, 0, param, this, 0);
		
		CacheParams param3 = new CacheParams(ApiUtils.SameBeg(
				Constants.UserData.Access_token,id));
		new Controler(context, layout_same, 0, param3, this, 0);
		
	}
	//求同
	private void getSameBeg(String module){
		
		CacheParams param1 = new CacheParams(ApiUtils.SameBeg(
				Constants.UserData.Access_token,id,module));
		// Both beg and cancel are tagged with tv_ask_tp, whose reply re-runs initData to refresh
		// the icon, the count and the user grid.
		new Controler(context, tv_ask_tp, 0, param1, this, 0);
	}
	//取消求同
	private void SameBegDelete(String module,String id){
		
		// The id parameter shadows the field; the caller passes the field itself.
		CacheParams param1 = new CacheParams(ApiUtils.SameBegDelete(
				Constants.UserData.Access_token,module,id));
		new Controler(context, tv_ask_tp, 0, param1, this, 0);
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this screen, reloading the reply list each
		// time.
		ReplyGet();
	};
	
	private void ReplyGet(){
		CacheParams param2 = new CacheParams(ApiUtils.Reply(
				Constants.UserData.Access_token,"same",id,""));
		new Controler(context, same_list, 0, param2, this, 0);
	}

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.ask_same));//标题
		findViewById(R.id.top_back).setOnClickListener(this);//返回
		
		
		layout_same = (LinearLayout) findViewById(R.id.layout_same);
		
		details_head = (ImageView) findViewById(R.id.details_head);
		details_head.setOnClickListener(this);
		iv_ask_same_btn = (ImageView) findViewById(R.id.iv_ask_same_btn);

		details_pic = (ImageView) findViewById(R.id.details_pic);
		details_pic.setOnClickListener(this);
		// Must come after the details_pic lookup, because it resizes that view.
		setImageSquare();
		
		details_pic_describe = (BrandTextView) findViewById(R.id.details_pic_describe);
		
		
		findViewById(R.id.layout_ask_same).setOnClickListener(this);
		tv_ask_tp = (BrandTextView) findViewById(R.id.tv_ask_tp);
		findViewById(R.id.layout_ask_rxjd).setOnClickListener(this);
		
		same_list = (ScrollViewListView) findViewById(R.id.same_list);
		adapter = new DetailsAskSameListAdapter(this);
		same_list.setAdapter(adapter);
		same_list.setOnItemClickListener(this);
	}
	/**
	 * 获得屏幕宽度
	 * @return
	 */
	private int initWidth() {
		int screenWidth = 0;
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			// Reads the current display width in pixels on every call.
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}

		return screenWidth;
	}
	/**
	 * 设置图片为正方形
	 */
	private void setImageSquare(){
		
		int width = initWidth();
		ViewGroup.LayoutParams params = details_pic.getLayoutParams();
		// Width and height both take the screen width. For example, a screen 1080 pixels wide
		// gives a 1080 by 1080 picture.
		params.width = width;
		params.height = width;
		details_pic.setLayoutParams(params);
	}
	
	@Override
	public void onClick(View v) {
		
		
		// Until the detail reply has filled collocationBean, every tap except back is ignored,
		// since each case below reads it.
		if (collocationBean == null && v.getId() != R.id.top_back) return;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.details_head: //用户信息
			Intent intent2 = new Intent(context,OtherUserActivity.class);
			intent2.putExtra("userId", collocationBean.getUser().getId()+"");
			startActivity(intent2);
			break;
		case R.id.details_pic: //单品
			Intent intent1 = new Intent(context, ImageShowActivity.class);
			intent1.putExtra("imageShow", collocationBean.getPic().get(0));
			startActivity(intent1);
			break;
		case R.id.layout_ask_same: //求同
			
			// An is_beg of 1 cancels the beg and 0 sends one; any other value does nothing.
			if(1 == collocationBean.getIs_beg()){
				SameBegDelete("same", id);
			}else if(collocationBean.getIs_beg() == 0){
				getSameBeg("same");
			}
			
			break;
		case R.id.layout_ask_rxjd: //跳转 如何一键求同
			Intent intent = new Intent(context, EagerToAnswerActivity.class);
			intent.putExtra("classTitle",  getResources().getString(R.string.ask_same_rxjd));
			// 1001 is passed here as the class code and is also given to AskVoteAdapter in
			// setSameBeg.
			intent.putExtra("class",  1001);
			intent.putExtra("module_id", collocationBean.getId());//详情id
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String json, int backup) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, json);

		if (!safe) {
			// A false result only hides the progress view; the reply is still parsed.
			showProgress(mProgressView, false);
		}

		// Any exception, including a parse failure or a null field, is logged and leaves the
		// screen as it was.
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			// For each case below, this string is decoded again by Gson into its bean.
			String msg = jsonObject.getString("msg");
			
			if(code == 0){ //成功
				
				switch (view.getId()) {
				case R.id.details_pic_describe:
					Type type = new TypeToken<ResultCollocationBean>() {}.getType();
					Gson gson = new Gson();
					collocationBean = gson.fromJson(msg, type);
					
					setData();
					break;
				case R.id.layout_same:
					SameBegBean sameBegBean = new SameBegBean();
					Type type1 = new TypeToken<SameBegBean>() {}.getType();
					Gson gson1 = new Gson();
					sameBegBean = gson1.fromJson(msg, type1);
					setSameBeg(sameBegBean);
					break;
					
				// A beg or cancel succeeded, so the detail and the beg-user data are both
				// requested again.
				case R.id.tv_ask_tp:
					initData();
					
					break;
					
				case R.id.same_list:
				
					replyBean = new ReplyBean();
					Type type2 = new TypeToken<ReplyBean>() {}.getType();
					Gson gson2 = new Gson();
					replyBean = gson2.fromJson(msg, type2);
					setSameList(replyBean);
					break;
					
				// A like or unlike on a reply row succeeded, so the reply list is reloaded to show
				// it.
				case R.id.iv_item_ask_b://点赞 
					ReplyGet();
					break;
					
				default:
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 赋值
	 */
	private void setData(){
		// The avatar, picture and description are set only when a user is present, and each image
		// uses the first entry of its list.
		if(collocationBean.getUser() != null){
			showDetails(collocationBean.getUser().getPic().get(0), details_head);
			showDetails(collocationBean.getPic().get(0), details_pic);
			
			if(collocationBean.getDescription() != null){
				details_pic_describe.setText(collocationBean.getDescription());
			}
		}
		// The icon shows the selected state for 1 and the normal state for 0.
		if(1 == collocationBean.getIs_beg()){
			iv_ask_same_btn.setBackgroundResource(R.drawable.pl_collection_selected);
		}else if(collocationBean.getIs_beg() == 0){
			iv_ask_same_btn.setBackgroundResource(R.drawable.pl_collection_normal);
		}
		
	}
	
	/**
	 * 赋值 回复列表
	 */
	private void setSameList(ReplyBean bean){
		// A missing reply list leaves the rows already in the adapter.
		if(bean.getList() != null){
			adapter.onRefresh(bean.getList());
		}
	}
	
	/**
	 * 赋值 求同用户
	 */
	private void setSameBeg(SameBegBean startBean){
		// With no beg users the section is hidden and the label reads "求同"; with 3 users it reads
		// "求同  3".
		if(startBean.getList().size() > 0){
			
			layout_same.setVisibility(View.VISIBLE);
			
			// A new adapter is built on each reply. The grid also passes its taps to onItemClick,
			// which acts only on same_list.
			gAdapter = new AskVoteAdapter(context,startBean.getList(),id,1001);
			
			gridview = (GridView)findViewById(R.id.gridview);
			gridview.setAdapter(gAdapter);
			gridview.setOnItemClickListener(this);
			
			tv_ask_tp.setText("求同  "+startBean.getList().size());
		}else{
			layout_same.setVisibility(View.GONE);
			tv_ask_tp.setText("求同");
		}
	}
	
	/**
	 * 加载图片
	 * 
	 * @param imgAdd
	 */
	private void showDetails(String imgAdd,ImageView iv) {
		// Loading goes through the shared ImageLoader singleton with the options held in
		// ConstantsTool.
		ImageLoader.getInstance().displayImage(imgAdd, iv,
					ConstantsTool.options);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, final int arg2, long arg3) {
		// Tapping a row attaches listeners to its like and reply buttons. Later taps on those
		// buttons act on that row's reply, found by position.
		if(arg0.getId() == same_list.getId()){
			final ImageView iv_item_ask_b = (ImageView) v.findViewById(R.id.iv_item_ask_b);
			iv_item_ask_b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A null is_like makes the tap do nothing; "0" means the reply is not yet
					// liked.
					if(replyBean.getList().get(arg2).getIs_like() != null){
						
						if(replyBean.getList().get(arg2).getIs_like().equals("0")){
							postLike(iv_item_ask_b,replyBean.getList().get(arg2).getId());
							
						}else{
							delLike(iv_item_ask_b,replyBean.getList().get(arg2).getId());
							
						}
					}
				}
			});
			
			final ImageView iv_item_ask_y = (ImageView) v.findViewById(R.id.iv_item_ask_y);
			iv_item_ask_y.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,AskReplyActivity.class);
					
					// The reply screen gets the reply's module and module id, and its author's id
					// as the tag.
					intent.putExtra("module", replyBean.getList().get(arg2).getModule());
					intent.putExtra("module_id", replyBean.getList().get(arg2).getModule_id());
					intent.putExtra("tag", replyBean.getList().get(arg2).getUser().getId()+"");
					
					startActivity(intent);
					
				}
			});
		}
	}
	
	/**
	 * 点赞
	 */
	private void postLike(ImageView iv_item_ask_b,String id){
		CacheParams param = new CacheParams(ApiUtils.Like(
				Constants.UserData.Access_token,"reply",id));
		
		// Tagging the request with the row's like button sends its reply to the iv_item_ask_b
		// case, which reloads the reply list.
		new Controler(context, iv_item_ask_b, 0, param, this, 0);
	}
	/**
	 * 取消点赞
	 */
	private void delLike(ImageView iv_item_ask_b,String id){
		CacheParams param = new CacheParams(ApiUtils.LikeDelete(
				Constants.UserData.Access_token,"reply",id));
		
		new Controler(context, iv_item_ask_b, 0, param, this, 0);
	}
	
}
