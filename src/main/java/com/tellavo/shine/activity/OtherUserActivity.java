/*
 * Shows another user's profile: a header with their details and one grid that switches between
 * four tabs (collocations, wardrobe items, collections and a question list). initData reads the
 * user id from the intent and starts requests through Controler. Each reply returns to onCallback,
 * which routes it by the requesting view's id, and for clothing categories by the request id.
 * onCallback then fills shared lists that the adapters render. The active tab lives in rbIndex and
 * the clothing-category choice in cateGory and isCateGory; onCallback drops a collocation,
 * wardrobe, collection or category reply when its tab is not the active one. Pull-to-refresh sets
 * isRefresh so the next reply replaces the list instead of appending, and item taps open detail
 * screens picked from the same state.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.InfoClothesAdapter;
import com.tellavo.shine.adapter.InfoCollectionAdapter;
import com.tellavo.shine.adapter.InfoCollocationAdapter;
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
import com.tellavo.shine.network.bean.InfoCollectionBean;
import com.tellavo.shine.network.bean.InfoCollectionBean2;
import com.tellavo.shine.network.bean.InfoCollectionTwoBean;
import com.tellavo.shine.network.bean.InfoListCollectionBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultClothesListBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.PullToRefreshView;
import com.tellavo.shine.view.ScrollviewGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserActivity extends AbsEncActivity implements
		Callback.ICallback,PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener,View.OnTouchListener,AdapterView.OnItemClickListener{
	
	private Context context;
	/**
	 * User passed in the "tag" intent extra; when absent, the id comes from the "userId" string
	 * extra instead.
	 */
	private UserShineInfo userInfo;
	private TextView titleView;
	private RelativeLayout info_topbar;              //标题栏
	private RelativeLayout info_collocation;         //搭配
	private RelativeLayout info_wardrobe;            //衣橱        
	private RelativeLayout info_collection;          //收藏
	private RelativeLayout info_qiutong;
	/**
	 * Indexed like rbIndex: 0 collocation, 1 wardrobe, 2 collection, 3 the question list.
	 */
	private ImageView []selectBtn = new ImageView[4]; //切换搭配收藏衣橱
	private FragmentInfoBean infoBean;
	private TextView info_sex;                    //性别
	private ImageView info_head;
	private TextView info_height;                 //身高
	private TextView info_professional;           //职业
	private TextView info_fans;
	private TextView info_Focus;
	private TextView info_leave;                  //留言
	private ScrollviewGridView info_clothlist;
	private RelativeLayout cloth_pop;             //衣服分类
	private ImageView show_type;
	private PopupWindow popWindow;
	private TextView[]textArry;	
	
	private String clothType;
	/**
	 * Last "flag" value read from a collection reply; it is stored here and not sent back by the
	 * shown requests.
	 */
	private String colloecFlag;						//收藏列表flag
	private  int fragmentIndex = 4;
	private InfoCollectionAdapter collectioneAdapter;
	private InfoClothesAdapter clothesAdapter;
	private InfoCollocationAdapter collocationAdapter;
	
	
	private InfoCollocationAdapter collWenwen;
	
	/**
	 * One adapter per clothing category, parallel to dateArry and built together with it in
	 * showClothesTypePop.
	 */
	private InfoClothesAdapter []adapterArry;
	
 	private List<InfoCollectionTwoBean> collectionList = new ArrayList<InfoCollectionTwoBean>();    //收藏集合list
	private List<ResultCollocationBean> collocationList = new ArrayList<ResultCollocationBean>();   //搭配集合list
	private List<ResultClothItemBean> clothesList = new ArrayList<ResultClothItemBean>();           //衣橱衣服集合list
	private List<ResultCollocationBean> collocationW = new ArrayList<ResultCollocationBean>();
	/**
	 * Cached items per clothing category, keyed 0 to 7; stays null until the category popup is
	 * first opened, and a wardrobe refresh empties every list.
	 */
	private Map<Integer,List<ResultClothItemBean>>dateArry;
	private ResultClothesListBean resultClothes;         //衣橱对象    - 衣服
	private InfoListCollectionBean resultCollection;	    //收藏对象
	private ResultCollocationListBean resultCollocation;  //搭配对象
	
	private ResultClothesListBean cateDoryClothes;
	
	private PullToRefreshView info_refresh;
	private boolean isRefresh = false; 				//是否正在下拉刷新
	/**
	 * Active tab, 0 to 3 as in selectBtn; onCallback, refresh and onItemClick all branch on it.
	 */
	private int rbIndex = 0;
	/**
	 * Selected clothing category 0 to 7, or -1 before any choice; also sent as the request id so
	 * onCallback can match the reply to the latest choice.
	 */
	private int cateGory = -1;
	/**
	 * When true the grid shows a category adapter, so onItemClick reads from dateArry instead of
	 * the tab list.
	 */
	private boolean isCateGory = false;			    //判断单品是否属于某一个单品集合下,true： 是； false ，不是；
	/**
	 * Id of the profile owner, used in every request this screen sends.
	 */
	private String intentUserId = "";  
	private ButtonView focus_user_jifen;			//分数
	
	private Button focus_info;                        //加关注
	
	private ResultCollocationListBean ListCoW;         //问问一级列表bean
	private final String mPageName = "OtherUser";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_other_userother);
		initViews();
		initData();
	}


	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragIndex) {
		// Every reply, good or not, closes the loading dialog first.
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		// A failed pre-check only hides the progress view; parsing below still runs on the raw
		// result.
		if (!safe)
		{
			showProgress(mProgressView, false);
		}
		String content = ConstantsTool.parsingJson(result);
		// Nothing to parse: still end a pending pull-to-refresh so the header does not stay in its
		// loading state.
		if (content == null)
		{
			if (isRefresh) {
				info_refresh.onHeaderRefreshComplete();
				isRefresh =false;
			}
			return;
		}
		
		try {
			Type type;
			Gson gson;
			switch (view.getId()) {
			case R.id.other_info_topbar:
				// The refresh view is revealed only once profile data has arrived.
				if (info_refresh.getVisibility() == View.GONE) {
					info_refresh.setVisibility(View.VISIBLE);
				}
				type = new TypeToken<FragmentInfoBean>()
				{}.getType();
				gson = new Gson();
				infoBean = gson.fromJson(content, type);
				showData();
				break;
			case R.id.focus_info:
				// The follow request is the only shown caller on this view and it passes id 1, so
				// a reply there switches the button to the chat label.
				if (id == 1) {
					focus_info.setText("私聊");
				} else {
					focus_info.setText("关注");
				}
				break;
			case R.id.other_info_collocation:        //搭配
				// The reply is used only if the collocation tab is still active; otherwise it is
				// dropped.
				if (rbIndex == 0) {
					if (isRefresh) {
						// A refresh replaces the list, while other replies append to it as further
						// pages.
						collocationList.clear();
					}
					ResultCollocationListBean newResultCollocation = null;
					try {
						type = new TypeToken<ResultCollocationListBean>()
						{}.getType();
						gson = new Gson();
						newResultCollocation = gson.fromJson(content, type);
					}catch (Exception e) {
					}
					if (newResultCollocation != null && newResultCollocation.getList() != null 
							 && newResultCollocation.getList().size() > 0 ) {
						info_clothlist.setVisibility(View.VISIBLE);
						collocationList.addAll(newResultCollocation.getList());
					}
					// Notified even for an empty or unparsable reply, so the adapter always
					// matches the list.
					collocationAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.other_info_wardrobe:           //衣橱
				if (rbIndex == 1) {
					if (isRefresh) {
						clothesList.clear();
					}
					type = new TypeToken<ResultClothesListBean>()
					{}.getType();
					gson = new Gson();
					resultClothes = gson.fromJson(content, type);
					if (resultClothes != null && resultClothes.getList() != null 
							&& resultClothes.getList().size() > 0) {
						// On refresh with data, leave category mode, put the general adapter back
						// and empty every category cache so they reload later.
						if (isRefresh) {
							isCateGory = false;
							info_clothlist.setAdapter(clothesAdapter);
							if (dateArry != null) {
								for (int i = 0; i < dateArry.size(); i++) {
									dateArry.get(i).clear();
								}
							}
						}
						info_clothlist.setVisibility(View.VISIBLE);
						clothesList.addAll(resultClothes.getList());
						clothesAdapter.notifyDataSetChanged();
					}else if (isRefresh && clothesList.size() == 0){
						if (infoBean.getSex().equals("m")) {
							info_clothlist.setVisibility(View.GONE);
						}else {
							info_clothlist.setVisibility(View.GONE);
						}
					}
				}
				break;
			case R.id.info_qiutong_fram:
				type = new TypeToken<ResultCollocationListBean>()
				{}.getType();
				gson = new Gson();
				ListCoW = gson.fromJson(content, type);
				// The question list is replaced whole on every reply, not appended.
				collocationW.clear();
				collocationW.addAll(ListCoW.getList());
				collWenwen.notifyDataSetChanged();
				break;
			case R.id.other_info_collection:        //收藏
				if (rbIndex == 2) {
					showFocusData(content);
				}
				break;
			case R.id.info_clothes_coat:
			case R.id.info_clothes_trousers:
			case R.id.info_clothes_skirt:
			case R.id.info_clothes_shoes:
			case R.id.info_clothes_bag:
			case R.id.info_clothes_necklace:
			case R.id.info_clothes_underwear:
			case R.id.info_clothes_whole:
				// The callback id carries the category index; a reply for an older choice (id
				// differs from cateGory) is ignored.
				if (rbIndex == 1 && cateGory == id) {
					setCateGoryAdapter(id,content);
				}
				break;

			default:
				break;
			}
			// Ending the refresh here, and again in the catch, makes every parsed reply clear the
			// refresh state.
			if (isRefresh) {
				info_refresh.onHeaderRefreshComplete();
				isRefresh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isRefresh) {
				info_refresh.onHeaderRefreshComplete();
				isRefresh = false;
			}
		}
	}	
	
	private void showData() {
		if (infoBean != null) {
			// For example a height of 170 is shown as "170cm".
			info_height.setText(infoBean.getHeight() + "cm");
			// The head image is shown only when the pic list has at least one entry.
			if (infoBean.getPic() != null && infoBean.getPic().size() > 0) {
				ImageLoader.getInstance().displayImage(infoBean.getPic().get(0), info_head,
						ConstantsTool.optionsRounded);
			}
			titleView.setText(infoBean.getUsername());
			// Only "f" shows the female label; any other value shows the male label.
			if (infoBean.getSex().equals("f")) {
				info_sex.setText("女");
			}else {
				info_sex.setText("男");
			}
			
			if (infoBean.getCareer() != null && infoBean.getCareer().length() > 0) {
				info_professional.setText(infoBean.getCareer());
			}
			// append keeps the label text from the layout and adds the count after it, so each
			// call adds the number again.
			info_fans.append(infoBean.getFans_count()+ "");
			info_Focus.append(  infoBean.getFollower_count()+ "");
			if (infoBean.getBrief() != null && infoBean.getBrief().length() > 0) {
				info_leave.setText(infoBean.getBrief()  + "");
			}
			titleView.setText(infoBean.getUsername() + "");
			
			// A non-zero follow flag means the owner is already followed, so the button offers a
			// private chat instead.
			if (infoBean.getIs_follow() != 0) {
				focus_info.setText("私聊");
			}else {
				focus_info.setText("关注");
			}
			if (infoBean.getScore() != null) {
				focus_user_jifen.setText(infoBean.getScore());
			}
		}
	}
	
	/**
	 * Appends the category reply to that category's cached list and switches the grid to its
	 * adapter; index is the category number from the request id.
	 */
	private void setCateGoryAdapter(int index,String content) {
		Type type = new TypeToken<ResultClothesListBean>()
		{}.getType();
		Gson gson = new Gson();
		cateDoryClothes = gson.fromJson(content, type);
		if (cateDoryClothes != null && cateDoryClothes.getList() != null ) {
			// dateArry is filled when the popup is built, which happens before any category
			// request can be sent.
			dateArry.get(index).addAll(cateDoryClothes.getList());
			info_clothlist.setAdapter(adapterArry[index]);
			isCateGory = true;
			adapterArry[index].notifyDataSetChanged();
		}
	}
	
	@Override
	public void initData() {
		// Runs after initViews, which must bind every view used here first.
		context = this;
		userInfo =(UserShineInfo) getIntent().getSerializableExtra("tag");
		collectioneAdapter = new InfoCollectionAdapter(context, collectionList);
		clothesAdapter = new InfoClothesAdapter(context, clothesList);
		collocationAdapter = new InfoCollocationAdapter(context, collocationList);
		
		collWenwen = new InfoCollocationAdapter(context, collocationW);
		
		// The grid starts on the collocation adapter to match the initial rbIndex of 0.
		info_clothlist.setAdapter(collocationAdapter);
		info_clothlist.setOnItemClickListener(this);
		if (userInfo != null) {
			titleView.setText(userInfo.getUsername());
			intentUserId = userInfo.getId() + "";
		}else {
			intentUserId = getIntent().getStringExtra("userId");
		}
		// Without an access token no request is sent and the screen stays empty.
		if (Constants.UserData.Access_token != null && Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.User_info(Constants.UserData.Access_token, intentUserId,""));
			// Profile request on the top bar view with id 0; onCallback recognises it by that
			// view's id.
			mControler = new Controler(context,info_topbar,0,param,this,0);
			// The first collocation page is loaded straight away because tab 0 is the default.
			getCollocation(info_collocation,intentUserId,"");
		}
	}
	
	@Override
	public void initViews() {
		titleView = (TextView)findViewById(R.id.top_title);
		info_topbar = (RelativeLayout) findViewById(R.id.other_info_topbar);
		info_refresh = (PullToRefreshView) findViewById(R.id.other_info_refresh);
		info_clothlist = (ScrollviewGridView) findViewById(R.id.other_info_clothlist);
		cloth_pop = (RelativeLayout) findViewById(R.id.cloth_pop);
		show_type = (ImageView) findViewById(R.id.show_type);
		info_sex = (TextView) findViewById(R.id.other_info_sex);
		info_head = (ImageView) findViewById(R.id.other_info_head);
		info_height = (TextView) findViewById(R.id.other_info_height);
		info_professional = (TextView) findViewById(R.id.other_info_professional);
		info_fans = (TextView) findViewById(R.id.other_info_fans);
		info_Focus = (TextView) findViewById(R.id.other_info_Focus);
		info_leave = (TextView) findViewById(R.id.other_info_leave);
		// cloth_pop, the back button and focus_info share onClick; the popup category labels also
		// land in its default branch.
		cloth_pop.setOnClickListener(this);
		info_refresh.setOnPullToRefreshViewHeaderRefreshListener(this);
		info_refresh.setHeaderEnable(true);
		info_collocation = (RelativeLayout) findViewById(R.id.other_info_collocation);
		info_wardrobe = (RelativeLayout) findViewById(R.id.other_info_wardrobe);
		info_collection = (RelativeLayout) findViewById(R.id.other_info_collection);
		selectBtn[0] = (ImageView) findViewById(R.id.other_info_collocation_img);
		selectBtn[1] = (ImageView) findViewById(R.id.other_info_wardrobe_img);
		selectBtn[2] = (ImageView) findViewById(R.id.other_info_collection_img);
		selectBtn[3] = (ImageView) findViewById(R.id.info_qiutong_f);
		
		// Tabs use touch listeners, so onTouch runs for every touch event they receive, not just
		// once per tap.
		info_collocation.setOnTouchListener(this);
		info_wardrobe.setOnTouchListener(this);
		info_collection.setOnTouchListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		focus_info = (Button) findViewById(R.id.focus_info);
		focus_info.setOnClickListener(this);
		info_qiutong = (RelativeLayout) findViewById(R.id.info_qiutong_fram);
		info_qiutong.setOnTouchListener(this);
		focus_user_jifen = (ButtonView) findViewById(R.id.focus_user_jifen);
	}
	
	@Override
	public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {//下拉刷新
		if (rbIndex == 0) {
			getCollocation(info_collocation,"","");
		}else if (rbIndex == 1) {
			getClothes(info_wardrobe,"","","",0);
		}else if (rbIndex == 2) {
			getCollection(info_collection,"","","");
		}else if (rbIndex == 3) {
			getWenWen(info_qiutong,0);
		}
		isRefresh = true;
	}
	
	private void getWenWen(View view,int id) {
		// Requests the owner's question list; the reply is routed to the info_qiutong_fram case of
		// onCallback.
		CacheParams param = new CacheParams(ApiUtils.WenWen(Constants.UserData.Access_token, intentUserId+""));
		mControler = new Controler(context,view,id,param,this,0);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each tab updates rbIndex and the four tab icons, then shows cached data or requests it
		// when its list is empty.
		switch (v.getId()) {
		case R.id.other_info_collocation:
			rbIndex = 0;
			selectBtn[0].setImageResource(R.drawable.pl_match_selected);  
			selectBtn[1].setImageResource(R.drawable.pl_wardrobe_normal);  
			selectBtn[2].setImageResource(R.drawable.pl_collection_normal);  
			selectBtn[3].setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			if (cloth_pop.getVisibility() == View.VISIBLE) {
				cloth_pop.setVisibility(View.GONE);
			}
			info_clothlist.setAdapter(collocationAdapter);
			if (collocationList.size() < 1) {
				getCollocation(v,"","");
			}else {
				info_clothlist.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.other_info_wardrobe:
			rbIndex = 1;
			selectBtn[1].setImageResource(R.drawable.pl_wardrobe_selected);  
			selectBtn[0].setImageResource(R.drawable.pl_match_normal);  
			selectBtn[2].setImageResource(R.drawable.pl_collection_normal);  
			selectBtn[3].setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			// The category selector is shown only on the wardrobe tab.
			if (cloth_pop.getVisibility() == View.GONE) {
				cloth_pop.setVisibility(View.VISIBLE);
			}
			info_clothlist.setAdapter(clothesAdapter);
			if (clothesList.size() < 1) {
				// The grid stays hidden until the wardrobe reply shows it again.
				info_clothlist.setVisibility(View.GONE);
				getClothes(v,"","","",0);
			}else {
				info_clothlist.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.info_qiutong_fram:
			rbIndex = 3;
			selectBtn[0].setImageResource(R.drawable.pl_match_normal);  
			selectBtn[1].setImageResource(R.drawable.pl_wardrobe_normal);  
			selectBtn[2].setImageResource(R.drawable.pl_collection_normal);  
			selectBtn[3].setImageResource(R.drawable.chatting_biaoqing_btn_enable);
			cloth_pop.setVisibility(View.GONE);
			info_clothlist.setVisibility(View.VISIBLE);
			info_clothlist.setAdapter(collWenwen);
			
			if (collocationW.size() < 1) {
				getWenWen(info_qiutong,0);
			}
			break;
		case R.id.other_info_collection:
			rbIndex = 2;
			selectBtn[2].setImageResource(R.drawable.pl_collection_selected);  
			selectBtn[1].setImageResource(R.drawable.pl_wardrobe_normal);  
			selectBtn[0].setImageResource(R.drawable.pl_match_normal);    
			selectBtn[3].setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			if (cloth_pop.getVisibility() == View.VISIBLE) {
				cloth_pop.setVisibility(View.GONE);
			}
			info_clothlist.setAdapter(collectioneAdapter);
			if (collectionList.size() < 1) {
				getCollection(v,"","","");
			}else {
				info_clothlist.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		// Any tab touch leaves category mode, since the grid now shows a tab adapter.
		isCateGory = false;
		// Returning false lets the touch event carry on to other handlers.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.cloth_pop:
			// The popup is built on first use and then only shown or hidden again.
			if (popWindow == null) {
				showClothesTypePop(cloth_pop);
				show_type.setImageResource(R.drawable.allbottom);
			}else if (popWindow.isShowing()) {
				popWindow.dismiss();
			}else {
				popWindow.showAsDropDown(cloth_pop);	
				show_type.setImageResource(R.drawable.allbottom);
			}
			break;
		case R.id.focus_info:
			// The button text is the state: "关注" sends a follow request, any other text opens the
			// chat.
			if (focus_info.getText().toString().equals("关注")) {
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.Follow(Constants.UserData.Access_token, intentUserId));
				mControler = new Controler(context, focus_info, 1, param, this, 0);
			}else {
				
				//跳转到聊天界面
				Intent intentBroad = new Intent();
				// Sends an "ExitApp" broadcast before opening the chat screen.
				intentBroad.setAction("ExitApp");
				sendBroadcast(intentBroad);

				Intent intent1 = new Intent(context, ChatActivity.class);            
				// The chat is keyed by the owner id with a "shine_" prefix.
				intent1.putExtra("userId", "shine_" + intentUserId);   
				intent1.putExtra("toUserID", infoBean.getId()+"");
				intent1.putExtra("toUserName", infoBean.getUsername());
				// An empty picture list passes a null icon.
				intent1.putExtra("toUserIcon", infoBean.getPic().isEmpty() ? null : infoBean.getPic().get(0));
				
				startActivity(intent1);   
			}
			
			break;

		default:
			
			// Only the popup's category labels reach this branch, so the cast to TextView holds
			// for them.
			TextView typetxt = (TextView) v;
			
			// Maps the label to a category index, for example the bag label gives 1 and the
			// whole-outfit label gives 7.
			if (v.getId() == R.id.info_clothes_coat) {
				cateGory = 0;
			}else if (v.getId() == R.id.info_clothes_bag) {
				cateGory = 1;
			}else if (v.getId() == R.id.info_clothes_necklace) {
				cateGory = 2;
			}else if (v.getId() == R.id.info_clothes_shoes) {
				cateGory = 3;
			}else if (v.getId() == R.id.info_clothes_skirt) {
				cateGory = 4;
			}else if (v.getId() == R.id.info_clothes_trousers) {
				cateGory = 5;
			}else if (v.getId() == R.id.info_clothes_underwear) {
				cateGory = 6;
			}else if (v.getId() == R.id.info_clothes_whole) {
				cateGory = 7;
			}
			isCateGory = true;
			popWindow.dismiss();
			// The label text becomes the category filter of the request, and the index becomes the
			// request id.
			getCategoryCloth(typetxt,typetxt.getText().toString(),adapterArry[cateGory],dateArry.get(cateGory),cateGory);
			break;
		}
	}
	
	
	
	/**
	 * 功能 根据点击的类型请求接口
	 * @param view
	 * @param type
	 * @param adapter
	 * @param clothList
	 * @param postion
	 */
	private void getCategoryCloth(View view,String type,InfoClothesAdapter adapter,List<ResultClothItemBean> clothList,int postion) {
		// A category with cached items is shown from the cache with no request; otherwise the
		// general adapter is shown while its items are fetched.
		if (clothList.size() > 0) {
			info_clothlist.setAdapter(adapter);
			isCateGory = true;
		}else {
			isCateGory = false;
			info_clothlist.setAdapter(clothesAdapter);
			getClothes(view,"",type,"",postion);
		}
	}
	
	
	private void getCollocation(View view,String uid,String flag) {
		// The request uses intentUserId and the given flag; onCallback gets it back with request
		// id 0.
		CacheParams param = new CacheParams(ApiUtils.Match(Constants.UserData.Access_token, intentUserId, flag));
		mControler = new Controler(context,view,0,param,this,0);
	}
	
	private void getClothes(View view,String uid,String category,String flag,int postion) {
		CacheParams param = new CacheParams(ApiUtils.Clothes(Constants.UserData.Access_token, intentUserId, category, flag
				));
		// postion is passed as the request id, which for category requests is the category index
		// that onCallback compares with cateGory.
		mControler = new Controler(context,view,postion,param,this,0);
	}
	
	private void getCollection(View view,String uid,String flag,String kong) {
		// Collection request for intentUserId, answered through the other_info_collection case of
		// onCallback.
		CacheParams param = new CacheParams(ApiUtils.Collection(Constants.UserData.Access_token,intentUserId,flag,""));
		mControler = new Controler(context,view,0,param,this,0);
	}
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		
		Intent intent = new Intent();
		
		// Category mode takes precedence over the tab, because the grid then shows a category
		// adapter.
		if (isCateGory) {
			intent.setClass(context, DetailsItemActivity.class);
			intent.putExtra("clothbean", dateArry.get(cateGory).get(postion).getId()+"");
		}else {
			switch (rbIndex) {
			case 0:        //搭配
				intent.setClass(context, DetailsActivity.class);
				intent.putExtra("collocationbean",collocationList.get(postion).getId()+"");
				break;
			case 1:        //衣橱
				intent.setClass(context, DetailsItemActivity.class);
				intent.putExtra("clothbean", clothesList.get(postion).getId()+"");
				break;
			case 2:        //收藏
				// The module stored by showFocusData picks the screen: "template" entries open the
				// template details, "matches" the collocation details, and anything else the item
				// details.
				if (collectionList.get(postion).getType().equals("template")) {
					intent.setClass(context, TemplateDetailsActivity.class);
					intent.putExtra("collocationbean", collectionList.get(postion).getCollectionBean2().getModule_id());
				}else if (collectionList.get(postion).getType().equals("matches")){
					intent.setClass(context, DetailsActivity.class);
					intent.putExtra("collocationbean", collectionList.get(postion).getCollectionBean1().getModule_id());
				}else {
					intent.setClass(context, DetailsItemActivity.class);
					intent.putExtra("clothbean", collectionList.get(postion).getCollectionBean1().getModule_id());
				}
				break;
			case 3:          //问问界面
				// The entry's type string decides which of three detail screens opens; all of them
				// get the entry id.
				String type = collocationW.get(postion).getType();
				if(type.equals("22")){
					intent.setClass(context, WwDetailsVoteActivity.class);
				}else if(type.equals("24")){
					intent.setClass(context, WwDetailsSameActivity.class);
				}else if(type.equals("25")){
					intent.setClass(context, WwDetailsSuggestActivity.class);
				}
				intent.putExtra("collocationbean", collocationW.get(postion).getId()+"");
				break;
			default:
				break;
			}
		}
		
		// Starts whatever intent was built above.
		startActivity(intent);
	}
	
	
	private void showClothesTypePop(View parent) {		
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.info_pop, null,false);	
		textArry = new TextView[8];
		popWindow = new PopupWindow(vPopWindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textArry[0] = (TextView) vPopWindow.findViewById(R.id.info_clothes_coat);
		textArry[1] = (TextView) vPopWindow.findViewById(R.id.info_clothes_trousers);
		textArry[2] = (TextView) vPopWindow.findViewById(R.id.info_clothes_skirt);
		textArry[3] = (TextView) vPopWindow.findViewById(R.id.info_clothes_shoes);
		textArry[4] = (TextView) vPopWindow.findViewById(R.id.info_clothes_bag);
		textArry[5] = (TextView) vPopWindow.findViewById(R.id.info_clothes_necklace);
		textArry[6] = (TextView) vPopWindow.findViewById(R.id.info_clothes_underwear);
		textArry[7] = (TextView) vPopWindow.findViewById(R.id.info_clothes_whole);
		
		// The caches and adapters are created only once, on the first call.
		if (dateArry == null) {
			dateArry = new HashMap<Integer, List<ResultClothItemBean>>();
			adapterArry = new InfoClothesAdapter[8];
		}
		
		// Registers each label's click listener and gives every category a fresh empty list with
		// its own adapter.
		for (int i = 0; i < textArry.length; i++) {
			textArry[i].setOnClickListener(this);
			dateArry.put(i, new ArrayList<ResultClothItemBean>());
			adapterArry[i] = new InfoClothesAdapter(context, dateArry.get(i));
		}
		
		popWindow.setOutsideTouchable(true);
		// Focusable with outside touch on, so a tap outside closes the popup.
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popWindow.showAsDropDown(parent);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// On close the selector icon goes back to the collapsed arrow; opening sets the
				// expanded one.
				show_type.setImageResource(R.drawable.alltop);
			}
		});
	}
	
	/**
	 * Parses a collection reply by hand because its list mixes two item shapes, which are told
	 * apart by each item's "module" field.
	 */
	private void showFocusData(String content){
		Type collecBean1 , collecBean2;
        collecBean1 = new TypeToken<InfoCollectionBean>()
        {}.getType();
        collecBean2 = new TypeToken<InfoCollectionBean2>()
        {}.getType();
        Gson collecGson = new Gson();
		
		try {   
			JSONObject listOb = new JSONObject(content);
			colloecFlag = listOb.getString("flag");
			// The "list" value is read as a string and then parsed again as a JSON array.
			JSONArray collecList = new JSONArray(listOb.getString("list"));
			if (collecList.length() >= 1) {
				if (info_clothlist.getVisibility() == View.GONE) {
					info_clothlist.setVisibility(View.VISIBLE);
				}
				// A refresh with data clears old entries before the new ones are added, and ends
				// the refresh here.
				if (isRefresh) {
					collectionList.clear();
					info_refresh.onHeaderRefreshComplete();
					isRefresh = false;
				}
				for (int i = 0; i < collecList.length(); i++) {
					JSONObject obItem = collecList.getJSONObject(i);
					String module = obItem.getString("module");
					
					InfoCollectionTwoBean resultBean = new InfoCollectionTwoBean();
					resultBean.setType(module);
					// "template" items parse as InfoCollectionBean2 and every other module as
					// InfoCollectionBean; onItemClick reads the matching getter.
					if (module.equals("template")) {
						InfoCollectionBean2 itemBean = collecGson.fromJson(obItem.toString(), collecBean2);
						resultBean.setCollectionBean2(itemBean);
					}else {
						InfoCollectionBean itemBean = collecGson.fromJson(obItem.toString(), collecBean1);
						resultBean.setCollectionBean1(itemBean);
					}
					collectionList.add(resultBean);
				}
				collectioneAdapter.notifyDataSetChanged();
				
			}else {
				// An empty reply hides the grid when nothing is cached or when a refresh is
				// running.
				if (collectionList.size() == 0  || isRefresh) {
					info_clothlist.setVisibility(View.GONE);
				} 
				if (isRefresh) {
					collectionList.clear();
					info_refresh.onHeaderRefreshComplete();
					isRefresh = false;
					collectioneAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			// A malformed reply leaves the list unchanged; onCallback still ends a pending refresh
			// afterwards.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Each resume moves focus onto the top bar.
		info_topbar.setFocusable(true);
		info_topbar.setFocusableInTouchMode(true);
		info_topbar.requestFocus();
		super.onResume();
		// The page name sent here is the same string as mPageName.
		MobclickAgent.onPageStart("OtherUser");
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OtherUser");
		MobclickAgent.onPause(context);
	}
}
