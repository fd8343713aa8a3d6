/*
 * Shows a list of users who reacted to one item; the "classTitle" intent extra picks the kind of
 * list and the "id" extra picks the item. onCreate runs initViews to read those extras and wire up
 * the list, then initData to set the title and send one request. Each request is tagged with a
 * view, and onCallback uses that view's id to decide what the reply means. A list reply replaces
 * the adapter. A follow or unfollow reply, tagged with a row's follow button, runs initData again,
 * so the whole list reloads with the new state.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.UserListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ScrollViewListView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户列表
 * 
 */
public class UserListActivity extends AbsEncActivity implements Callback.ICallback,AdapterView.OnItemClickListener{
	private Context context;
	/**
	 * Set from the intent. 1000, 1001, 1002, 1003, 2000 and 5000 each select a list in initData; 0
	 * (the default when the extra is absent) or any other value sends no request and leaves the
	 * title as it is.
	 */
	private int classTitle;
	private ScrollViewListView user_list;

	private String id="";
	
	/**
	 * Holds the last parsed list reply. onItemClick indexes into its list by row position, so it
	 * must match the adapter being shown.
	 */
	private SameBegBean sameBegBean;
	private ResultCollocationBean collocationBean;
	private UserListAdapter adapter;
	public Controler mControler;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		context = this;
		
		initViews();
		initData();
	};

	@Override
	public void initData() {
		// 1001 and 1002 both load the beg users. The three like lists share one endpoint and
		// differ only in the module string.
		if (classTitle == 1001) {
			((BrandTextView) findViewById(R.id.top_title)).setText("求同用户列表");
			getSameBeg();
		}else if (classTitle == 1003) { //投票
			((BrandTextView) findViewById(R.id.top_title)).setText("投票用户列表");
			getVoteCast();
		}else if (classTitle == 1002) { //求同
			((BrandTextView) findViewById(R.id.top_title)).setText("求同用户列表");
			getSameBeg();
		}else if (classTitle == 1000) { //穿搭 赞
			((BrandTextView) findViewById(R.id.top_title)).setText("用户列表");
			getLikeList();
		}else if (classTitle == 5000) { //模板 赞
			((BrandTextView) findViewById(R.id.top_title)).setText("用户列表");
			getLikeTemplateList();
		}else if (classTitle == 2000) { //单品赞
			((BrandTextView) findViewById(R.id.top_title)).setText("点赞列表");
			getLikeClothesList();
		}
		findViewById(R.id.top_back).setOnClickListener(this);
	}
	
	private void getSameBeg(){
		CacheParams param = new CacheParams(ApiUtils.SameBeg(
				Constants.UserData.Access_token, id));
		// Tagging the request with user_list sends its reply to the list case in onCallback.
		new Controler(context, user_list, 0, param, this, 0);
	}
	
	private void getVoteCast(){
		CacheParams param = new CacheParams(ApiUtils.VoteCast(
				Constants.UserData.Access_token,id));
		new Controler(context, user_list, 0, param, this, 0);
	}
	
	private void getLikeList(){ //穿搭 赞
		CacheParams param = new CacheParams(ApiUtils.LikeList(Constants.UserData.Access_token,"matches",id));
		new Controler(context, user_list, 0, param, this, 0);
	}
	
	private void getLikeTemplateList(){ //模板 赞
		CacheParams param = new CacheParams(ApiUtils.LikeList(Constants.UserData.Access_token,"template",id));
		new Controler(context, user_list, 0, param, this, 0);
	}
	
	private void getLikeClothesList(){ //单品 赞
		CacheParams param = new CacheParams(ApiUtils.LikeList(Constants.UserData.Access_token,"clothes",id));
		new Controler(context, user_list, 0, param, this, 0);
	}

	@Override
	public void initViews() {

		classTitle = getIntent().getIntExtra("classTitle",0);
		id = getIntent().getStringExtra("id");
		
		user_list = (ScrollViewListView) findViewById(R.id.user_list);
		user_list.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String json, int backup) {
		// A false result only hides the progress view; the parsing below still runs on the same
		// json.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, json);

		if (!safe) {
			showProgress(mProgressView, false);
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			// The payload is read as a string and then decoded a second time by Gson below.
			String msg = jsonObject.getString("msg");
			
			if(code == 0){
				
				switch (view.getId()) {
				case R.id.user_list:
					
					// Every list kind, likes and votes included, is decoded as a SameBegBean, and
					// a new adapter is built instead of refreshing the old one.
					sameBegBean = new SameBegBean();
					Type type1 = new TypeToken<SameBegBean>() {
					}.getType();
					Gson gson1 = new Gson();
					sameBegBean = gson1.fromJson(msg, type1);

					adapter = new UserListAdapter(context,sameBegBean.getList());
					user_list.setAdapter(adapter);
					break;
					
				// Follow and unfollow replies come back tagged with the row's tv_gz view.
				case R.id.tv_gz: //关注
					initData();
					break;
					
				default:
					break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int arg2,
			long arg3) {
		// The follow button gets its listener here, on a row tap or on its own tap, which
		// UserListAdapter passes on as a row tap.
		final BrandTextView tv_gz = (BrandTextView)view.findViewById(R.id.tv_gz);
		tv_gz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// "0" means the current user does not yet follow this row's user, so the tap
				// follows them; any other value unfollows.
				if(sameBegBean.getList().get(arg2).getIs_follow_him().equals("0")){
					
					CacheParams param = new CacheParams(ApiUtils.Follow(
							Constants.UserData.Access_token,sameBegBean.getList().get(arg2).getId()+""));
					mControler = new Controler(context, tv_gz, 0, param, UserListActivity.this, 0);
					
				}else{
					
					CacheParams param = new CacheParams(ApiUtils.FollowDelete(
							Constants.UserData.Access_token,sameBegBean.getList().get(arg2).getId()+""));
					mControler = new Controler(context, tv_gz, 0, param, UserListActivity.this, 0);
					
				}
			}
		});
	}
	
}
