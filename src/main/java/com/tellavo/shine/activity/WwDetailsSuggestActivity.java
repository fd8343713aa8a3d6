/*
 * Shows one outfit-suggestion post: its photo, author, description, the users who "求同" it, and its
 * reply list. Every request goes through a new Controler whose target view identifies the reply,
 * so onCallback switches on that view's id to decide how to handle the "msg" payload. The details
 * load starts in onCreate and the reply list reloads in each onResume. The follow, same-ask and
 * like actions end by reloading the details or the reply list. Clicks other than back are ignored
 * until the details have arrived and collocationBean is set.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.tellavo.shine.network.bean.SameBegValueBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ScrollViewListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿搭建议详情
 */
public class WwDetailsSuggestActivity extends AbsEncActivity implements Callback.ICallback,AdapterView.OnItemClickListener {
	private ScrollViewListView same_list;
	private ImageView details_head,details_pic,iv_ask_same_btn;
	private LinearLayout layout_same;
	private BrandTextView details_pic_describe,collocation_time;
	private Button isfollow;
	private GridView gridview;
	/**
	 * Null until the details reply is parsed; onClick uses this to ignore every button except back
	 * until then.
	 */
	private ResultCollocationBean collocationBean;
	private BrandTextView tv_suggest_name,tv_suggest_height,tv_ask_tp;
	private DetailsAskSameListAdapter adapter;
	private AskVoteAdapter gAdapter;
	private SameBegBean sameBegBean;
	/**
	 * Post id, read from the "collocationbean" intent extra in initData; every later request for
	 * this post depends on it.
	 */
	private String id;
	private Context context;
	/**
	 * Set by the reply-list response and read by the row click listeners by list position.
	 */
	private ReplyBean replyBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_ask_suggest);
		context = this;
		// Views must be bound first, because initData passes details_pic_describe as the Controler
		// target.
		initViews();
		initData();
	}

	@Override
	public void initData() {
		// Runs in onCreate, which comes before onResume, so id is set before ReplyGet sends it.
		id = getIntent().getStringExtra("collocationbean");
		CacheParams param = new CacheParams(ApiUtils.Suggest(
				Constants.UserData.Access_token,id));
		// Tagging the request with details_pic_describe routes its reply to the case that parses
		// ResultCollocationBean.
		new Controler(context, details_pic_describe, 0, param,
				this, 0);
	}

	/**
	 * Adds the current user to the post's same-ask list; the reply comes back under tv_ask_tp,
	 * which triggers a full reload of the details.
	 */
	private void getSameBeg(String module) {
		CacheParams param = new CacheParams(ApiUtils.SameBeg(
				Constants.UserData.Access_token,id,module));
		new Controler(context, tv_ask_tp, 0, param, this,
				0);
	}
	
	/**
	 * Argument order differs from getSameBeg: module comes before the post id here. The reply also
	 * comes back under tv_ask_tp and reloads the details.
	 */
	private void SameBegDelete(String module,String id) {
		CacheParams param = new CacheParams(ApiUtils.SameBegDelete(
				Constants.UserData.Access_token,module,id));
		new Controler(context, tv_ask_tp, 0, param, this,
				0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up replies added in AskReplyActivity or
		// EagerToAnswerActivity.
		ReplyGet();
	}

	private void ReplyGet() {
		// Fetches replies for module "suggest" on this post, with the last argument left empty.
		// The target same_list routes the result to setSameList.
		CacheParams param = new CacheParams(ApiUtils.Reply(
				Constants.UserData.Access_token,"suggest",id,""));
		new Controler(context, same_list, 0, param, this,
				0);
	}

	@Override
	public void initViews() {
		((BrandTextView)findViewById(R.id.top_title)).setText(getResources().getString(R.string.ask_suggest));
		findViewById(R.id.top_back).setOnClickListener(this);
		details_head = (ImageView) findViewById(R.id.details_head);
		details_head.setOnClickListener(this);
		layout_same = (LinearLayout) findViewById(R.id.layout_same);
		iv_ask_same_btn = (ImageView) findViewById(R.id.iv_ask_same_btn);
		details_pic = (ImageView) findViewById(R.id.details_pic);
		details_pic.setOnClickListener(this);// 图片详情 点击查看
		// Must follow the details_pic lookup, since it resizes that view's existing layout params.
		setImageSquare();//显示正方形图片
		details_pic_describe = (BrandTextView) findViewById(R.id.details_pic_describe);
		tv_suggest_name = (BrandTextView) findViewById(R.id.tv_ask_suggest_username);
		tv_suggest_height = (BrandTextView) findViewById(R.id.tv_ask_suggest_height);
		collocation_time = (BrandTextView) findViewById(R.id.collocation_time);
		findViewById(R.id.layout_ask_same).setOnClickListener(this);
		tv_ask_tp = (BrandTextView) findViewById(R.id.tv_ask_tp);// 求同人数
		findViewById(R.id.layout_ask_rxjd).setOnClickListener(this);// 热心建议
		isfollow = (Button) findViewById(R.id.isfollow);// 加关注
		isfollow.setOnClickListener(this);
		same_list = (ScrollViewListView) findViewById(R.id.same_list);
		adapter = new DetailsAskSameListAdapter(this);
		same_list.setAdapter(adapter);
		same_list.setOnItemClickListener(this);
	}

	/**
	 * screenWidth starts at 0, so the branch always runs and the display width is read on every
	 * call.
	 */
	private int initWidth() {
		int screenWidth = 0;
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}

	/**
	 * 设置图片为正方形
	 */
	private void setImageSquare() {
		// Width and height are both set to the screen width; on a 1080-pixel-wide screen the photo
		// becomes 1080×1080.
		int width = initWidth();
		ViewGroup.LayoutParams params = details_pic.getLayoutParams();
		params.width = width;
		params.height = width;
		details_pic.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// The back button always works; any other click returns early while collocationBean is
		// still null.
		if (v.getId() != R.id.top_back && collocationBean == null) return;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.details_head:
			Intent i = new Intent(context, OtherUserActivity.class);
			i.putExtra("userId", collocationBean.getUser().getId()+"");
			startActivity(i);
			break;
		case R.id.isfollow:
			// A follow request is sent only when an access token exists; with none, the tap does
			// nothing.
			if (Constants.UserData.Access_token!= null
					&& Constants.UserData.Access_token.length() > 0) {
				CacheParams param = new CacheParams(ApiUtils.Follow(
						Constants.UserData.Access_token,
						collocationBean.getUser().getId()+""));
				mControler = new Controler(context, isfollow, 0, param, this,
						0);
			}
			break;
		case R.id.details_pic:// 图片详情
			Intent intent = new Intent(context, ImageShowActivity.class);
			intent.putExtra("imageShow", collocationBean.getPic().get(0));
			startActivity(intent);
			break;
		case R.id.layout_ask_same:
			// is_beg 1 removes the same-ask and 0 adds it; any other value sends nothing.
			if (1 == collocationBean.getIs_beg()) {
				SameBegDelete("suggest",id);// 求同删除
			} else if (collocationBean.getIs_beg() == 0) {
				getSameBeg("suggest");
			}
			break;
		// 热心建议
		case R.id.layout_ask_rxjd:
			Intent intent2 = new Intent(context, EagerToAnswerActivity.class);
			intent2.putExtra("classTitle",getResources().getString(R.string.ask_same_rxjd));
			intent2.putExtra("class", 1002);
			// Passes the post's id from the loaded bean, with class code 1002, which also goes to
			// AskVoteAdapter.
			intent2.putExtra("module_id",collocationBean.getId());
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallback(int referrer, View target, CacheParams params,
			String data, int method) {
		// The progress indicator is hidden only when prehandling returns false. Parsing below
		// still runs either way.
		boolean preHandle = ActivityUtils.prehandleNetwokdata(this, target,this, referrer, params, data);
		if(!preHandle){
			showProgress(mProgressView, false);
		}
		try {
			JSONObject json = new JSONObject(data);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			// Only code 0 is handled; other codes and any parse exception leave the screen
			// unchanged, and the exception is only printed.
			if (code == 0) {
				switch (target.getId()) {
				case R.id.details_pic_describe:
					Type type = new TypeToken<ResultCollocationBean>() {
					}.getType();
					Gson gson = new Gson();
					// msg is itself a JSON string holding the post, converted by Gson into the
					// bean that unlocks the click handlers.
					collocationBean = gson.fromJson(msg, type);
					setData();
					setSameBeg(collocationBean.getBeg_users());
					break;
				case R.id.isfollow:
					// Marks the author as followed locally and swaps the follow button for the
					// time text, without reloading.
					collocationBean.setIs_like("1");				
					isfollow.setVisibility(View.GONE);
					collocation_time.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_ask_tp:
					// A same-ask add or delete reloads the whole post, so both the is_beg icon and
					// the user grid are redrawn.
					initData();
					break;
				case R.id.same_list:
					replyBean = new ReplyBean();
					Type type_reply = new TypeToken<ReplyBean>() {
					}.getType();
					Gson gson_reply = new Gson();
					replyBean = gson_reply.fromJson(msg, type_reply);
					setSameList(replyBean);
					break;
				case R.id.iv_item_ask_b:
					//点赞实现后，刷新页面
					ReplyGet();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// With no user object, the header, photo, description, name and time are all skipped; only
		// the same-ask icon below is updated.
		if(collocationBean.getUser()!=null){
			showDetails(collocationBean.getUser().getPic().get(0), details_head);
			showDetails(collocationBean.getPic().get(0), details_pic);
			if(collocationBean.getDescription()!=null){
				details_pic_describe.setText(collocationBean.getDescription());
			}
			tv_suggest_name.setText(collocationBean.getUser().getUsername());
			tv_suggest_height.setText(collocationBean.getUser().getHeight()+"cm");
			collocation_time.setText(collocationBean.getCreate_time());	
			// The follow button is hidden when the post is the viewer's own or when is_follow is
			// nonzero.
			if (collocationBean.getUser().getId() == Constants.UserData.id || collocationBean.getUser().getIs_follow() != 0) {
				collocation_time.setVisibility(View.VISIBLE);
				isfollow.setVisibility(View.GONE);
			}
		}
		
		// Only is_beg values 1 and 0 change the icon; any other value keeps the previous
		// background.
		if (1 == collocationBean.getIs_beg()) {
			iv_ask_same_btn.setBackgroundResource(R.drawable.pl_collection_selected);
		} else if (collocationBean.getIs_beg() == 0) {
			iv_ask_same_btn.setBackgroundResource(R.drawable.pl_collection_normal);
		}
	}

	/**
	 * 设置回复列表
	 * @param replyBean2
	 */
	private void setSameList(ReplyBean replyBean2) {
		// A missing reply list leaves the adapter's current rows in place.
		if(replyBean2.getList()!=null){
			adapter.onRefresh(replyBean2.getList());
		}
	}

	/**
	 * 求同
	 * 
	 * @param list
	 */
	private void setSameBeg(List<SameBegValueBean> list) {
		// With no users the section is hidden and the count text goes back to "求同".
		if (list.size() > 0) {
			layout_same.setVisibility(View.VISIBLE);
			// The grid is re-bound on each details reload with a fresh adapter. Its clicks also
			// reach onItemClick, which ignores any parent other than same_list.
			gAdapter = new AskVoteAdapter(context, list,id,1002);
			gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(gAdapter);
			gridview.setOnItemClickListener(this);
			// The count follows two spaces; three users give "求同  3".
			tv_ask_tp.setText(new StringBuilder("求同  ").append(
					list.size()).toString());
		} else {
			layout_same.setVisibility(View.GONE);
			tv_ask_tp.setText("求同");
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param imageAdd
	 * @param details_pic2
	 */
	private void showDetails(String imageAdd, ImageView details_pic2) {
		// Loads asynchronously through the shared ImageLoader, using the display options from
		// ConstantsTool.
		ImageLoader.getInstance().displayImage(imageAdd, details_pic2,
				ConstantsTool.options);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Listeners are attached to the row's like and reply images only when the row itself is
		// tapped, so they work from the second tap onward. A later tap replaces them with ones
		// bound to the new position.
		if (parent.getId()==same_list.getId()) {
			final ImageView iv_item_ask_b=(ImageView) view.findViewById(R.id.iv_item_ask_b);
			iv_item_ask_b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null is_like sends nothing; "0" sends a like, and any other value removes
					// the like.
					if(replyBean.getList().get(position).getIs_like()!=null){
						if (replyBean.getList().get(position).getIs_like().equals("0")) {
							postLike(iv_item_ask_b,replyBean.getList().get(position).getId());
						} else {
							delLike(iv_item_ask_b,replyBean.getList().get(position).getId());
						}
					}	
				}
			});
			
			ImageView iv_item_ask_y=(ImageView) view.findViewById(R.id.iv_item_ask_y);
			iv_item_ask_y.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the reply screen for this reply's module and module_id, and passes the
					// replier's user id as "tag".
					Intent i=new Intent(context, AskReplyActivity.class);
					i.putExtra("module", replyBean.getList().get(position).getModule());
					i.putExtra("module_id", replyBean.getList().get(position).getModule_id());
					i.putExtra("tag", replyBean.getList().get(position).getUser().getId()+"");				
					startActivity(i);
				}
			});
		} 	 
	}

	/**
	 * 回复点赞
	 * @param iv_item_ask_b
	 * @param module_id
	 */
	private void postLike(ImageView iv_item_ask_b, String module_id) {
		// Likes the reply with module "reply". Passing the row image as the target makes the
		// response refresh the reply list.
		CacheParams param = new CacheParams(ApiUtils.Like(
				Constants.UserData.Access_token, "reply", module_id));
		new Controler(context,iv_item_ask_b, 0, param, this,
				0);
		
	}
	
	/**
	 * 取消回复点赞
	 * @param iv_item_ask_b
	 * @param module_id
	 */
	private void delLike(ImageView iv_item_ask_b, String module_id) {
		// Same request shape as postLike but removes the like. The response also arrives under
		// iv_item_ask_b and reloads the replies.
		CacheParams param = new CacheParams(ApiUtils.LikeDelete(
				Constants.UserData.Access_token, "reply", module_id));
		new Controler(context,iv_item_ask_b, 0, param, this,
				0);
		
	}
}
