/*
 * Runs a home-feed fragment with a header and a feed list below it. The header holds a banner
 * carousel, a weather card, and a swipeable pager of daily outfit recommendations. The list shows
 * posts from followed users, with pull-to-refresh and load-more. Weather, daily-outfit and feed
 * requests go out through the FragmentCallback tagged with a view id and return in setResult.
 * Banner, like, collect and close-card requests go through Controler and return in onCallback,
 * keyed by the target view's id, with 1 for add and 0 for remove. The location callback starts the
 * chain: weather, then daily outfits. Refresh and day-switch flags make the next response replace
 * accumulated pages instead of appending to them.
 */
package com.tellavo.shine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.FgFourRecommend;
import com.tellavo.shine.adapter.FocusDynamicAdapter;
import com.tellavo.shine.adapter.FragmentListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.LocationCity;
import com.tellavo.shine.network.bean.DailyBean;
import com.tellavo.shine.network.bean.FocusRsultBean;
import com.tellavo.shine.network.bean.ReplyBean;
import com.tellavo.shine.network.bean.ReplyDataBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.TrendResultBean;
import com.tellavo.shine.network.bean.TrendResultListBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.DayFocusDialog;
import com.tellavo.shine.view.LoadingDialog;
import com.tellavo.shine.view.XListView;
import com.tellavo.shine.view.viewpagecycle.lib.ADInfo;
import com.tellavo.shine.view.viewpagecycle.lib.CycleViewPager;
import com.tellavo.shine.view.viewpagecycle.lib.ViewFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页关注动态列表 和列表中的动态事件
 */
public class MainHomePageFocus extends Fragment implements Callback.ICallback,
		View.OnClickListener, LocationCity.OnCityCallBack, FocusDynamicAdapter.ListItemClickHelp,FgFourRecommend.ViewPageClickHelp,ViewPager.OnPageChangeListener,PlatformActionListener,XListView.OnXListViewListener{
	/**
	 * Supplied by the constructor and used for inflation, dialogs, toasts and preferences in place
	 * of getActivity.
	 */
	private Context context = null;
	/**
	 * Sends the weather, daily-outfit and feed requests; each call passes fragmentIndex and the
	 * view id that setResult later switches on.
	 */
	private FragmentCallback callback = null;
	/**
	 * Holds one FgFourRecommend per trendList entry at the same index; setFragList only appends,
	 * and the list is cleared only when isDeleteViewpage is set.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentListAdapter dailyAdapter;
	/**
	 * Fixed at 1 and passed as the first argument of every fragCallback call.
	 */
	private int fragmentIndex = 1;
	/**
	 * Feed entries in display order, backing dynamicAdapter; positions from onListClick and
	 * onCallback index into it.
	 */
	private List<FocusRsultBean> focusDateList = new ArrayList<FocusRsultBean>();
	
	private XListView focus_list;
	private FocusDynamicAdapter dynamicAdapter;
	private LoadingDialog loadDialog;
	private LinearLayout day_focus_fram; 
	private BrandTextView daily_city,temperature_range,weather_forecast,day_txt;
	private ImageView temperature_image;
	private ViewPager daily_clothes_viewpager;
	private ImageView focus_head;
	/**
	 * Module name sent with like and collect requests; it must be set before setPraise,
	 * setCollection or their delete variants run, because they read it when building the URL.
	 */
	private String  module="template";
	/**
	 * The pager's own layout params object, changed in place and reapplied with setLayoutParams to
	 * resize the pager.
	 */
	private LinearLayout.LayoutParams viewPageParams;
	/**
	 * Last daily-outfit response; its flag is sent as the paging cursor when onPageScrolled asks
	 * for the next page.
	 */
	private TrendResultListBean resultBean;
	/**
	 * All daily-outfit items loaded so far, in pager order; trendList.get(i) backs
	 * fragments.get(i).
	 */
	private List<TrendResultBean> trendList;
	private LinearLayout focus_scroll_ll,share_yibao;
	/**
	 * Today's or tomorrow's weather bean, chosen by the day label; handed to each fragment that
	 * setFragList creates.
	 */
	private DailyBean pageDailyBean;
	private DayFocusDialog dialogBuilder;
	private int sWidth;

	private DailyBean todayBean;
	private DailyBean tomorrowBean;
	private RelativeLayout focus_info_fram;
	private LinearLayout layout_first,layout_first1;
	private LinearLayout layout_view_pager;
	
	/**
	 * Paging flag from the last feed response, sent by onXListViewLoadMore to fetch the following
	 * page.
	 */
	private int focusFlag;

	/**
	 * Stores the context and request callback; views are not built until onCreateView.
	 */
	public MainHomePageFocus(Context ctx, FragmentCallback callback) {
		
		context = ctx;
		this.callback = callback;
	}

	/**
	 * Path of the saved share image, set at the end of showShareDialog before any share button can
	 * be tapped, and sent by every share target.
	 */
	private  String picPath;
	private  String mPageName = "MainHomePageFocus";

    public Dialog shareDialog = null;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	/**
	 * Clicked like layouts, keyed by the view's tag parsed as an int, so setAdapterPraise can
	 * restyle the same layout when the response returns; cleared on refresh.
	 */
	private Map<Integer, LinearLayout> praiseMap = new HashMap<Integer, LinearLayout>();
	/**
	 * Clicked collect layouts keyed the same way; setAdapterColl looks them up by the position
	 * passed with the request, so the tag must equal that position.
	 */
	private Map<Integer, LinearLayout> collecMap = new HashMap<Integer, LinearLayout>();

	/**
	 * Pager height captured from the layout on the first weather response; 0 means not yet
	 * captured, and four-grid mode restores this value.
	 */
	private  int pageDefHeight = 0;
	/**
	 * Height last read from the current fragment in single-item mode.
	 */
	private int newPageHeight = 0;

	//广告
	private CycleViewPager cycleViewPager;
	/**
	 * One entry per banner that has at least one picture.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Banner image views with a copy of the last banner in front and the first at the end, so the
	 * carousel can wrap around.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	
	/**
	 * Responds to banner taps only while the carousel is cycling, and opens the banner detail
	 * screen with the banner's content URL.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Intent intent = new Intent(MainHomePageFocus.this.context,BannerDetailActivity.class);
				intent.putExtra("notice", info.getContent());
				startActivity(intent);
			}

		}
	};
    int resultcout = 0;
    /**
     * Mirrors whether load-more is enabled on the list, so showFocusData re-enables it only after
     * it was turned off.
     */
    private boolean isMoreLoad = true;
    /**
     * Set by the day switch and by refresh; the next non-empty daily-outfit response clears
     * fragments before adding pages.
     */
    private boolean isDeleteViewpage = false;
    /**
     * Set by refresh; the next feed response clears the list and both click maps before appending
     * the fresh first page.
     */
    private boolean isDeletelistview = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater lInflater = LayoutInflater.from(context);
		View view = lInflater.inflate(R.layout.fragment_focus, null);
		//获取城市
		LocationCity cityClass = new LocationCity();
		cityClass.location(context);
		cityClass.setCityCallback(this);
		initView(view);
		initData();
		loadDialog = new LoadingDialog(context, R.style.CustomAlertDialog);
		loadDialog.show();

		layout_first = (LinearLayout)view.findViewById(R.id.layout_first);
		layout_first.setOnClickListener(this);
		layout_first1 = (LinearLayout)view.findViewById(R.id.layout_first1);
		layout_first1.setOnClickListener(this);
		if(!Constants.UserData.getFirstPage(context,mPageName)){
			layout_first.setVisibility(View.VISIBLE);
			// Offsets the list while the first-run guide is visible; tapping the guide's second
			// step scrolls it back to 0.
			focus_list.setScrollY(500);
		}
		return view;
	}
	
	/**
	 * Must run after initView because it reads daily_clothes_viewpager and focus_list. Screen
	 * width is passed on so feed items can be sized. getFocus with an empty flag requests the
	 * first page.
	 */
	private void initData(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 sWidth = wm.getDefaultDisplay().getWidth();
		//申明viewpage的宽高，都是全屏
		viewPageParams = (LinearLayout.LayoutParams)daily_clothes_viewpager.getLayoutParams();
	     
		// Uses the child fragment manager because the pager pages are nested inside this fragment.
		dailyAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
		daily_clothes_viewpager.setAdapter(dailyAdapter);
		
		dynamicAdapter = new FocusDynamicAdapter(context, focusDateList,sWidth, this);
		focus_list.setAdapter(dynamicAdapter);
		getFocus("");
	 	 
	}

	
	/**
	 * Inflates the list header and adds it here, before initData sets the adapter, which older
	 * ListView versions require. All header widgets are looked up in headerView, not the fragment
	 * view.
	 */
	private void initView(View view) {
		focus_scroll_ll = (LinearLayout) view.findViewById(R.id.focus_scroll_ll);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View headerView = inflater.inflate(R.layout.activity_focus_viewpage, null); 
		focus_list = (XListView) view.findViewById(R.id.focus_list);
		focus_list.addHeaderView(headerView);
		
		day_focus_fram = (LinearLayout) headerView.findViewById(R.id.day_focus_fram);
		// day_focus_fram must be assigned just above; the card's visibility comes from the stored
		// preference.
		setDayFoucsVisible();
		
		focus_head = (ImageView) headerView.findViewById(R.id.focus_head);
		day_txt = (BrandTextView)headerView.findViewById(R.id.day_txt);
		day_txt.setOnClickListener(this);
		focus_head.setOnClickListener(this);
		
		daily_clothes_viewpager = (ViewPager) headerView.findViewById(R.id.daily_clothes_viewpager);
		daily_city = (BrandTextView)headerView.findViewById(R.id.daily_city);
		temperature_range = (BrandTextView)headerView.findViewById(R.id.temperature_range);
		weather_forecast = (BrandTextView)headerView.findViewById(R.id.weather_forecast);
		focus_info_fram = (RelativeLayout)headerView.findViewById(R.id.focus_info_fram);
		temperature_image = (ImageView)headerView.findViewById(R.id.temperature_image);

		//分享绑定
		share_yibao = (LinearLayout) view.findViewById(R.id.share_yibao);

	    daily_clothes_viewpager.setOnPageChangeListener(this);
	    // Keeps two pages on each side of the current one alive, so neighbours resized by
	    // setReplace stay attached.
	    daily_clothes_viewpager.setOffscreenPageLimit(2);
	    
	    //下拉刷新
	    focus_list.setOnXListViewListener(this);
		focus_list.setPullLoadEnable(true);  
		focus_list.setPullRefreshEnable(true);  
		
		layout_view_pager = (LinearLayout) headerView .findViewById(R.id.layout_view_pager);
		// The carousel is found through the activity's framework fragment manager, so the activity
		// layout must host it. getBanner tags its request with layout_view_pager so onCallback can
		// route the reply to viewPagerCycle.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		getBanner(layout_view_pager);
	}
	/**
	 * Builds the carousel from banner replies and skips entries whose picture list is empty. For
	 * banners A, B, C, views becomes C, A, B, C, A. Nothing is handed to the carousel when no
	 * banner has a picture.
	 */
	private void viewPagerCycle(List<ReplyDataBean> list) {
		if(list.size()!=0){
		for (int i = 0; i < list.size(); i++) {
			ADInfo info = new ADInfo();
			if (list.get(i).getPic().size() != 0) {
				info.setUrl(list.get(i).getPic().get(0));
				info.setContent(list.get(i).getContent_url());
				infos.add(info);
			}
		}
		if (infos.size() != 0) {
			views.add(ViewFactory.getImageView(getActivity(),
					infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(getActivity(),
						infos.get(i).getUrl()));
			}
			views.add(ViewFactory.getImageView(getActivity(), infos.get(0)
					.getUrl()));
			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);
			// 在加载数据前设置是否循环
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播
			cycleViewPager.setWheel(true);
		}
	   }
	}
	
	/**
	 * Receives replies for requests sent through the FragmentCallback. An empty reply only stops
	 * the refresh and load-more indicators. For ids other than weather, the reply is unwrapped by
	 * parsingJson. A null result ends paging: for the feed it disables load-more, and for the
	 * pager it clears loadMoreDaily so a later scroll can ask again.
	 */
	public void setResult(int viewId, String result) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (result == null || result.length()<1) {
			focus_list.stopRefresh();
        	focus_list.stopLoadMore();
			return;
		}
		String content = null;
		
		if (viewId != R.id.daily_city) {
			content = ConstantsTool.parsingJson(result);
			if (content==null) {
				if (viewId == R.id.daily_clothes_viewpager) {
					if (loadMoreDaily) {
						loadMoreDaily = false;
					}
				}
				focus_list.stopRefresh();
            	focus_list.stopLoadMore();
            	if(viewId == R.id.focus_list){
            		isMoreLoad = false;
            		focus_list.setPullLoadEnable(false);
            	}
				return;
			}
		}
		switch (viewId) {
		case R.id.daily_city:
			// Captures the default height once, before any switch to single-item mode changes it.
			if (pageDefHeight == 0) {
				pageDefHeight = viewPageParams.height;
			}
			showdailyData(result);
			break;
		case R.id.daily_clothes_viewpager:
			// A true flag means this reply answers the next-page request from onPageScrolled; the
			// image caches are cleared once more before the new pages are built.
			if (loadMoreDaily) {
				loadMoreDaily = false;
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
			}
			Type type = new TypeToken<TrendResultListBean>() {
			}.getType();
			Gson gson = new Gson();
			resultBean = gson.fromJson(content, type);
			// An empty list leaves the pager as it is, including any pending isDeleteViewpage
			// flag.
			if (resultBean.getList() != null && resultBean.getList().size() > 0) {
				if (isDeleteViewpage) {
					fragments.clear();
					isDeleteViewpage = false;
				}
				// With no fragments (first page, or just cleared), trendList is replaced by this
				// reply's list; otherwise it is appended. For example, 4 fragments plus 4 new
				// items give 8 entries, and setFragList builds fragments 4 to 7.
				if (fragments.isEmpty()) {
					trendList = resultBean.getList();
				} else {
					trendList.addAll(resultBean.getList());
				}
				setFragList();
			}
			break;
		case R.id.focus_list:
			 
			// On refresh, old entries and the stored click layouts are dropped so positions
			// restart at 0 for the new first page.
			if(isDeletelistview){
				collecMap.clear();
				praiseMap.clear();
				focusDateList.clear();
				isDeletelistview = false;
				focus_list.stopRefresh();
				
			}
			showFocusData(content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses a page with a "flag" cursor and a "list" array. Entries whose "user" is false are
	 * skipped; a missing or non-boolean "user" throws, is caught, and the entry is kept. Type
	 * "clothes" is parsed as a cloth item and any other type as a collocation. A JSONException
	 * stops the loop and skips notifyDataSetChanged.
	 */
	private void showFocusData(String content){
			// The load-more indicator is stopped for every reply, whether the page has items or
			// not.
			focus_list.stopLoadMore();
			Type typecollo = new TypeToken<ResultCollocationBean>() {}.getType();
			Type typecloth = new TypeToken<ResultClothItemBean>() {}.getType();
			Gson gsonfocus = new Gson();
				JSONObject lsitOb;
				try {
				lsitOb = new JSONObject(content);
				// Saved before the list is read, so load-more uses the newest cursor even when
				// this page is empty.
				focusFlag = lsitOb.getInt("flag");
				JSONArray focusList = new JSONArray(lsitOb.getString("list"));
				
				if(focusList.length()>=1){
				for(int i = 0;i<focusList.length();i++){   
					JSONObject obItem = focusList.getJSONObject(i);
					String typeFoucs = obItem.getString("type");
					try{
						if(!obItem.getBoolean("user")) continue;
					}catch(Exception e ){}
					
					FocusRsultBean resultBean = new FocusRsultBean();
					resultBean.setType(typeFoucs);
					if(typeFoucs.equals("clothes")){
						ResultClothItemBean itemBean = gsonfocus.fromJson(obItem.toString(), typecloth);
						resultBean.setClothItem(itemBean);
					}else{
						ResultCollocationBean itemBean = gsonfocus.fromJson(obItem.toString(), typecollo);
						resultBean.setCollocation(itemBean);
					}
					focusDateList.add(resultBean);
				}
				// A non-empty page re-enables load-more if an earlier empty page turned it off.
				if(focusDateList.size()>0&&!isMoreLoad){
					focus_list.setPullLoadEnable(true);
					isMoreLoad = true;
				}
				dynamicAdapter.notifyDataSetChanged();
				}else{
				// An empty page disables load-more only when the list is empty too; with items
				// already shown, load-more stays as it is.
				if(focusDateList.size()<1){
					isMoreLoad = false;
            		focus_list.setPullLoadEnable(false);
				}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	}
	/**
	 * Reads the raw weather reply and acts only when "code" is 0. "now" supplies the current
	 * temperature, which is set on today's bean only. Icons and city are copied onto both beans
	 * from their own keys. A missing key throws, so nothing after it is applied and no outfit
	 * request is sent.
	 */
	private void showdailyData(String result){
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (code == 0) {
				JSONObject weather = object.getJSONObject("weather");
				String cityName = weather.getString("city_name");
				daily_city.setText(cityName);
				JSONObject today =  weather.getJSONObject("today");
				JSONObject tomorrow =  weather.getJSONObject("tomorrow");
				JSONObject now =  weather.getJSONObject("now");
				String temperature= now.getString("temperature");
				String icon_b_today = today.getString("icon-b");
				String icon_w_today = today.getString("icon-w");
				String icon_b_tom = tomorrow.getString("icon-b");
				String icon_w_tom = tomorrow.getString("icon-w");
				
				//得到今天和明天的数据
				Type type = new TypeToken<DailyBean>() {
				}.getType();
				Gson gson = new Gson();
				todayBean = gson.fromJson(today.toString(), type);
				todayBean.setToday(true);
				tomorrowBean =  gson.fromJson(tomorrow.toString(), type);
				tomorrowBean.setToday(false);
				todayBean.setTemperature(temperature);
				todayBean.setIcon_b(icon_b_today);
				todayBean.setIcon_w(icon_w_today);
				tomorrowBean.setIcon_b(icon_b_tom);
				tomorrowBean.setIcon_w(icon_w_tom);
				todayBean.setCityName(cityName);;
				tomorrowBean.setCityName(cityName);;
				
				// The label reads "今天" for today and "明天" for tomorrow; onClick toggles it.
				if (day_txt.getText().toString().equals("今天")) {
					pageDailyBean = todayBean;
					showWeatherImg(todayBean);
				} else {
					pageDailyBean = tomorrowBean;
					showWeatherImg(tomorrowBean);
				}
				
				// Requests the first outfit page with an empty flag, using the stored location
				// rather than the displayed city name.
				getdailyClothes(Constants.UserData.UserLocation, "");
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * For low 12 and high 20, the range reads "12~20°C"; the icon comes from the icon-b URL.
	 */
	private void showWeatherImg(DailyBean dailyBean){
	
		temperature_range.setText(dailyBean.getLow()+"~"+dailyBean.getHigh()+"°C");
		weather_forecast.setText(dailyBean.getText());
		ImageLoader.getInstance().displayImage(dailyBean.getIcon_b(),
				temperature_image, ConstantsTool.options,
				animateFirstListener);
		
	}
	
	/** 获取城市*/
	@Override
	public void cityCallback(String cityName) {
		Constants.UserData.UserLocation = cityName;
		getWeather(cityName);
	}
	
	/**动态每日数据的网络请求**/
	private void getdailyClothes(String cityName,String flag) {
		if (loadDialog != null) {
			loadDialog.show();
		}
		String daily;
		if (day_txt.getText().toString().equals("今天")) {
			daily = "today";
		}else{
			daily = "tomorrow";
		}
		callback.fragCallback(fragmentIndex,
				R.id.daily_clothes_viewpager,
				ApiUtils.Clothes_report(Constants.UserData.Access_token,cityName, daily,flag));
		
	}
	/**关注动态的网络请求**/
	private void getFocus(String flag) {
		callback.fragCallback(fragmentIndex,
				R.id.focus_list,
				ApiUtils.Weibo(Constants.UserData.Access_token,flag));
	}
	
	/**
	 * The reply returns to setResult under the daily_city id and is parsed by showdailyData.
	 */
	private void getWeather(String cityName) {
		callback.fragCallback(fragmentIndex,
				R.id.daily_city, ApiUtils.Weather(Constants.UserData.Access_token,cityName));

	}

	/**动态列表的按钮点击事件**/
	@Override
	public void onListClick(int position, int viewId, View v) {
		//点赞，收藏，分享 用的Module; 是matches,还是template
		module = focusDateList.get(position).getType();
		
		Intent infroIntent = new Intent();
		Intent intent = new Intent();//详情
		String newId;
		String newSelecte; 
		switch (viewId) {
		case R.id.dynamic_head://显示头像
			if(module.equals("matches")){
				infroIntent.setClass(context, OtherUserActivity.class);
				infroIntent.putExtra("tag", focusDateList.get(position).getCollocation().getUser());
			}else{
				infroIntent.setClass(context, OtherUserActivity.class);
				infroIntent.putExtra("tag", focusDateList.get(position).getClothItem().getUser());
			}
			startActivity(infroIntent);
			break;
		case R.id.dynamic_pic://点击图片进入动态详情
		case R.id.dynamic_comments://评论
			if(module.equals("matches")){
				intent.setClass(context, DetailsActivity.class);
				intent.putExtra("collocationbean", focusDateList.get(position).getCollocation().getId()+"");
				startActivity(intent);
			}else{
				intent.setClass(context, DetailsItemActivity.class);
				intent.putExtra("clothbean", focusDateList.get(position).getClothItem().getId()+"");
				startActivity(intent);
			}
			break;
		case R.id.dynamic_praise://点赞
			praiseMap.put(Integer.parseInt(v.getTag().toString()), (LinearLayout) v);
			
			if(module.equals("matches")){
				newId = focusDateList.get(position).getCollocation().getId()+"";
				newSelecte = focusDateList.get(position).getCollocation().getIs_like();
			}else{
				newId = focusDateList.get(position).getClothItem().getId()+"";
				newSelecte = focusDateList.get(position).getClothItem().getIs_like();
			}
			// "0" means not yet liked, so a like is added (Controler id 1); any other value
			// removes it (id 0).
			if (newSelecte.equals("0")) {
				setPraise(newId,focus_list,Integer.parseInt(v.getTag().toString()));
			} else {
				setPraiseDelete(newId,focus_list,Integer.parseInt(v.getTag().toString()));
			}
			break;
		case R.id.dynamic_collection://收藏
            collecMap.put(Integer.parseInt(v.getTag().toString()), (LinearLayout) v);

			if(module.equals("matches")){//搭配
				newId = focusDateList.get(position).getCollocation().getId()+"";
				newSelecte = focusDateList.get(position).getCollocation().getIs_collection();
			}else{//单品
				newId = focusDateList.get(position).getClothItem().getId()+"";
				newSelecte = focusDateList.get(position).getClothItem().getIs_collection();
			}
			// Same rule for collections: "0" adds, anything else removes.
			if (newSelecte.equals("0")) {
				setCollection(newId,focus_scroll_ll,position);
			} else {
				setCollectionDelete(newId,focus_scroll_ll,position);
			}
			break;
		case R.id.dynamic_share://分享
			LinearLayout share_fram = (LinearLayout) v;
			showShareDialog(share_fram);
			break;
			
		default:
			break;
		}
	}
	
	private ClipBitmapClass clipBitmapClass = new ClipBitmapClass();
	Bitmap bitmap  = null;
	Bitmap result = null;
	Bitmap newBootom = null;
	
	/**把分享的视图和底部水印拼成一张图片**/
	private Bitmap getViewBitmap(LinearLayout share_fram){
		loadBitmapFromView(share_fram);
		Bitmap bootomBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);
		
		float bottomW = bootomBit.getWidth();
		float bottomH = bootomBit.getHeight();
		
		// Float division, so a fractional scale is kept.
		float rat = bitmap.getWidth()/bottomW;
		// 得到新的图片
        Matrix matrix = new Matrix();  
        matrix.postScale(rat, rat);  
        // 产生resize后的Bitmap对象 
        newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int) bottomW, (int) bottomH, matrix, true);  
		
        int shareW = bitmap.getWidth();
        int shareH = bitmap.getHeight()+newBootom.getHeight();
        
		result = Bitmap.createBitmap(shareW, shareH,Bitmap.Config.ARGB_8888);
        //获取到这个画布之后，创建一个与bitmap相关的canvas  
        Canvas canvas = new Canvas(result);  
        canvas.drawBitmap ( bitmap, 0, 0, null);
        canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
        
		return result;
	}
	/**
	 * Uses the view's current size; a null view leaves the previous bitmap field unchanged.
	 */
	private void loadBitmapFromView(View v) {
		if (null != v) {
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.draw(c);
		}
	}
	/**获取Banner**/
	private void getBanner(View view){
		CacheParams param = new CacheParams (ApiUtils.Banner(Constants.UserData.Access_token));
		new Controler(getActivity(), view, 0, param, this,0);
	}
	/**获取点赞**/
	private void setPraise(String moduleId,View view,int position){
		CacheParams param = new CacheParams (ApiUtils.Like(Constants.UserData.Access_token,module,moduleId));
		new Controler(getActivity(), view, 1, param, this,position);
		}

	/**获取取消点赞**/
	private void setPraiseDelete(String moduleId,View view,int position){
		CacheParams param = new CacheParams (ApiUtils.LikeDelete(Constants.UserData.Access_token, module, moduleId+""));
		new Controler(getActivity(), view, 0, param, this,position);
		}
	
	/**获取收藏**/
	private void setCollection(String moduleId,View view,int position){
		CacheParams param = new CacheParams (ApiUtils.Collection(Constants.UserData.Access_token,module,moduleId));
		new Controler(getActivity(), view, 1, param, this,position);
		}

	/**获取取消收藏**/
	private void setCollectionDelete(String moduleId,View view,int position){
		CacheParams param = new CacheParams (ApiUtils.CollectionDelete(Constants.UserData.Access_token, module, moduleId+""));
		new Controler(getActivity(), view, 0, param, this,position);
		}

	/**换搭**/
	@Override
	public void onViewPageClick(int position, View view, int viewId, int variable1,int variable2,boolean isfour) {
		if(!module.equals("template")){
			module = "template";
		}
		
		switch(viewId){
		case R.id.frag_praise:
			if(variable1 == 1){
				setPraise(variable2+"", daily_clothes_viewpager, position);
			}else{
				setPraiseDelete(variable2+"",daily_clothes_viewpager,position);
			}
			break;
		case R.id.frag_collection:
			if(variable1 == 1){
				setCollection(variable2+"",focus_info_fram,position);
			}else{
				setCollectionDelete(variable2+"",focus_info_fram,position);
			}
			break;
		case R.id.frag_switch:
			isFour = isfour;
			Constants.UserData.isFour = isfour;
			// Four-grid mode restores the captured default height. Single-item mode uses variable1
			// plus variable2, and variable1 is stored once as adapterBottomH for later pages.
			if(isFour){
				viewPageParams.height = pageDefHeight;
			}else{
				viewPageParams.height =  variable1+variable2;
			}
			daily_clothes_viewpager.setLayoutParams(viewPageParams);
			if(adapterBottomH == 0){
				adapterBottomH = variable1;
			}
			setReplace(position);
			break;
		case R.id.frag_share:
			
			showShareDialog(share_yibao);
			break;
		}
	}
	@Override
	public void onCallback(int id, View view, CacheParams params,String result,int position) {
		boolean safe = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(), view, this, id, params, result);
		if(!safe){
			((MainActivity)getActivity()).getShowProgress();
		}
		String content = ConstantsTool.parsingJson(result);
		if(content!=null){
		JSONObject pageList;
		try {
			switch(view.getId()){
			
			   case R.id.daily_clothes_viewpager:
					pageList = new JSONObject(content);
					// The like count comes from the server, and the UI is updated only when a
					// fragment exists at that position.
					String count = pageList.getString("like_count");
					
					if(fragments.size()>position&&fragments.get(position)!=null){
						if(id == 1){
							((FgFourRecommend) fragments.get(position)).setPraiseShow(R.drawable.home_praise_selected, "1",count);
							trendList.get(position).setIs_like("1");
						}else{
							((FgFourRecommend) fragments.get(position)).setPraiseShow(R.drawable.home_praise_normal, "0", count);
							trendList.get(position).setIs_like("0");
						}
						trendList.get(position).setLike_count(count);
					}
					break;
				case R.id.focus_info_fram:
					// The collect count is computed locally from the stored string: "5" becomes 6
					// after an add or 4 after a remove. It must parse as an int.
					String collCount = trendList.get(position).getCollection_count();
					int newCount;
					if(id == 1){
						newCount = Integer.parseInt(collCount)+1;
						((FgFourRecommend) fragments.get(position)).setCollocation(R.drawable.home_collection_selected, "1",newCount+"");
						trendList.get(position).setIs_collection("1");
					}else{
						newCount = Integer.parseInt(collCount)-1;
						((FgFourRecommend) fragments.get(position)).setCollocation(R.drawable.home_collection_nomral, "0", newCount+"");
						trendList.get(position).setIs_collection("0");
					}
					trendList.get(position).setCollection_count(newCount+"");
					break;
				case R.id.focus_scroll_ll:
					String type2 = focusDateList.get(position).getType();
					setAdapterColl(type2,id,position);
					break;
				case R.id.focus_list:
					JSONObject pagePraise = new JSONObject(content);
					String pageCount = pagePraise.getString("like_count");
					
					String type = focusDateList.get(position).getType();
					setAdapterPraise(type,id,position,pageCount);
					break;
				case R.id.layout_view_pager:
					Gson gson = new Gson();
					ReplyBean replyBean= gson.fromJson(content, ReplyBean.class);
					viewPagerCycle(replyBean.getList());
					break;
				// Parses the raw reply again to read code and msg. The dialog's confirm handler
				// already hid the card and stored "0"; a non-zero code shows the server message.
				case R.id.focus_head://关闭一天关注
					try {
						JSONObject json = new JSONObject(result);
						int nowcode = json.getInt("code");
						String nowMsg = json.getString("msg");
						
						if (nowcode == 0) {
							//关闭关注
							Constants.UserData.setDayFocus(context, "0");
							day_focus_fram.setVisibility(View.GONE);
						} else {
							Toast.makeText(context, nowMsg, 3000)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		}
	}
	
	/**
	 * Flips is_collection on the entry, choosing the collocation for "matches" and the cloth item
	 * otherwise, and swaps the icon on child 0 of the layout stored for this position. The stored
	 * count must parse as an int, and collecMap must hold this key.
	 */
	private void setAdapterColl(String type,int id,int position){
		int nowcount;
		if(type.equals("matches")){
			nowcount = Integer.parseInt(focusDateList.get(position).getCollocation().getCollection_count());
			if(id == 1){
				nowcount++;
				focusDateList.get(position).getCollocation().setIs_collection("1");
			}else{
				nowcount--;
				focusDateList.get(position).getCollocation().setIs_collection("0");
			}
		}else{
			nowcount = Integer.parseInt(focusDateList.get(position).getClothItem().getCollection_count());
			if(id == 1){
				nowcount++;
				focusDateList.get(position).getClothItem().setIs_collection("1");
			}else{
				nowcount--;
				focusDateList.get(position).getClothItem().setIs_collection("0");
			}
		}
		if(id == 1){
			 collecMap.get(position).getChildAt(0).setBackgroundResource(R.drawable.home_collection_selected);
		}else{
			collecMap.get(position).getChildAt(0).setBackgroundResource(R.drawable.home_collection_nomral);
		}
	}
	
	/**
	 * Stores the server's like state and count on the entry, then restyles the layout saved for
	 * this position: child 0 gets the icon and child 1 gets the count text, which is blank when
	 * the count is "0".
	 */
	private void setAdapterPraise(String type,int id,int position,String pageCount){
		//设置图片 和 数量
		if(type.equals("matches")){
			if(id == 1){
				focusDateList.get(position).getCollocation().setIs_like("1");
			}else{
				focusDateList.get(position).getCollocation().setIs_like("0");
			}
			focusDateList.get(position).getCollocation().setLike_count(pageCount);
		}else{
			if(id == 1){
				focusDateList.get(position).getClothItem().setIs_like("1");
			}else{
				focusDateList.get(position).getClothItem().setIs_like("0");
			}
			focusDateList.get(position).getClothItem().setLike_count(pageCount);
		}
		
		if(id == 1){
			praiseMap.get(position).getChildAt(0).setBackgroundResource(R.drawable.home_praise_selected);
		}else{
			praiseMap.get(position).getChildAt(0).setBackgroundResource(R.drawable.home_praise_normal);
		}
		
		if(pageCount.equals("0")){
			((TextView) praiseMap.get(position).getChildAt(1)).setText("");
		}else{
			((TextView) praiseMap.get(position).getChildAt(1)).setText(pageCount+"");
		}
	}
		
		/**
		 * Creates fragments only for trendList entries past the current fragments size, so earlier
		 * pages are kept. Each new fragment gets the pageDailyBean current at creation time.
		 */
		private void setFragList(){
			for(int i=fragments.size();i<trendList.size();i++){
				// Fragments are numbered by their position in the full page list, and that index
				// is passed to FgFourRecommend.
				FgFourRecommend four = new FgFourRecommend(context, sWidth, trendList.get(i),i,MainHomePageFocus.this,pageDailyBean,animateFirstListener);
				fragments.add(four);
		     }
			dailyAdapter.notifyDataSetChanged();
		}
		/**
		 * true while the pager shows four items per page; also mirrored into
		 * Constants.UserData.isFour.
		 */
		private boolean isFour = true;
		/**
		 * Bottom height from the first single-item switch, added to each page's own height in
		 * setReplace.
		 */
		private int adapterBottomH = 0;
		/**
		 * true from the next-page request in onPageScrolled until its reply or an empty result
		 * arrives; it blocks repeat requests while scrolling.
		 */
		private boolean loadMoreDaily = false;
		/**
		 * Calls setIsCloth on both neighbours of the current page, then sizes the pager. In
		 * single-item mode the height is the page's getWheight plus adapterBottomH; for 900 and
		 * 120 that gives 1020. position must be a valid fragment index.
		 */
		private void setReplace(int position){
			if (position+1<fragments.size()) {
				((FgFourRecommend) fragments.get(position+1)).setIsCloth();
			}
			if (position-1>=0) {
				((FgFourRecommend) fragments.get(position-1)).setIsCloth();
			}
			
			if(isFour){
				if(viewPageParams.height!=pageDefHeight){
					viewPageParams.height = pageDefHeight;
					daily_clothes_viewpager.setLayoutParams(viewPageParams);
				}
			}else{
				newPageHeight = ((FgFourRecommend) fragments.get(position)).getWheight();
				viewPageParams.height = newPageHeight+adapterBottomH;//当前页的高度设置
				daily_clothes_viewpager.setLayoutParams(viewPageParams);
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			if (fragments.size() >= 1) {
				if (!loadMoreDaily && position == fragments.size() - 2) {
					// resultBean is set because fragments exist only after a daily reply was
					// parsed.
					getdailyClothes(Constants.UserData.UserLocation,resultBean.getFlag());
					loadMoreDaily = true;
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiscCache();
					System.gc();
				}
				setReplace(position);
			}
		}

		@Override
		public void onPageSelected(int arg0) {}
		
		/**
		 * Builds a new bottom-anchored dialog on each call and wires all six share buttons to
		 * onClick. The image of share_fram with the watermark is saved last, and the returned path
		 * is kept in picPath.
		 */
		private void showShareDialog(final LinearLayout share_fram ){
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

            shareDialog.findViewById(R.id.wchat_iv).setOnClickListener(this);
            shareDialog.findViewById(R.id.circle_iv).setOnClickListener(this);
            shareDialog.findViewById(R.id.qq_iv).setOnClickListener(this);
            shareDialog.findViewById(R.id.weibo_iv).setOnClickListener(this);
            shareDialog.findViewById(R.id.qzone_iv).setOnClickListener(this);
            shareDialog.findViewById(R.id.douban_iv).setOnClickListener(this);
            picPath = clipBitmapClass.saveImage(context, getViewBitmap(share_fram), 0);
			
		}
	

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The first guide tap shows the second step; tapping that hides it, resets the scroll,
			// and stores the flag so the guide is not shown again.
			case R.id.layout_first:
				layout_first.setVisibility(View.GONE);
				layout_first1.setVisibility(View.VISIBLE);
				break;
			case R.id.focus_head://关闭一天关注
				dialogShow();
				break;
			case R.id.day_txt://切换天气
				if (day_txt.getText().equals("今天")) {
					day_txt.setText("明天");
				} else {
					day_txt.setText("今天");
				}
				// Set before the request so the reply replaces every pager page instead of
				// appending; the empty flag asks for the first page.
				isDeleteViewpage = true;
				getdailyClothes(Constants.UserData.UserLocation,"");
				break;
			case R.id.layout_first1:
				layout_first1.setVisibility(View.GONE);
				focus_list.setScrollY(0);
				//弹出一次
				Constants.UserData.setFirstPage(context, mPageName);
				break;
			
				// Each share target sends the saved image path with this fragment as listener,
				// then closes the dialog.
				case R.id.wchat_iv://微信好友
					ConstantsShare.getInstance().share_WxFriend(context, picPath, this);
					shareDialog.dismiss();
					break;
				case R.id.circle_iv://微信朋友圈
					ConstantsShare.getInstance().share_WxCircle(context, picPath, this);
					shareDialog.dismiss();
					break;

				case R.id.qq_iv://QQ
					ConstantsShare.getInstance().share_QQFriend(context,picPath,this);
					shareDialog.dismiss();
					break;
				case R.id.weibo_iv://新浪微博
					ConstantsShare.getInstance().share_Sine(context, picPath, this);
					shareDialog.dismiss();
					break;
				case R.id.qzone_iv://QQ空间
					ConstantsShare.getInstance().share_Qzone(context, picPath, this);
					shareDialog.dismiss();
					break;
				case R.id.douban_iv://豆瓣
					ConstantsShare.getInstance().share_DouBan(context, picPath, this);
					shareDialog.dismiss();
					break;
			}
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			bitmap=null;
			 result = null;
			newBootom = null;
			Toast.makeText(context, getResources().getString(R.string.share_cancel), 3000).show();
		}
		@Override
		public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
			bitmap=null;
			 result = null;
			newBootom = null;
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			bitmap=null;
			 result = null;
			newBootom = null;
			Toast.makeText(context, getResources().getString(R.string.share_failure), 3000).show();
		}

		/**注销本地缓存**/

		private void deLeteFile(String fileName) {
			if (fileName.length() > 0) {
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		 /**
	     * 下拉刷新的回调函数
	     * @param view
	     */
		@Override
		public void onXListViewRefresh(View view) {
			isDeleteViewpage = true;
			isDeletelistview = true;
			getFocus("");
			getWeather(Constants.UserData.UserLocation);
		}

		 /**
	     * 加载更多的回调函数
	     * @param view
	     */
		@Override
		public void onXListViewLoadMore(View view) {
			//组装请求的数据
			getFocus(focusFlag+"");
		}
		/**统计**/
		@Override
		public void onPause() {
			// Ends the analytics page started in onResume, under the same page name.
			super.onPause();
			MobclickAgent.onPageEnd(mPageName); // 统计页面
		}

		@Override
		public void onResume() {
			// Moves focus to the header image and starts the analytics page under this fragment's
			// name.
			super.onResume();
			focus_head.setFocusable(true);
			focus_head.setFocusableInTouchMode(true);
			focus_head.requestFocus();
			MobclickAgent.onPageStart(mPageName); // 统计页面
			
		}
		
		@Override
		public void onHiddenChanged(boolean hidden) {
			if (!hidden) {
				setDayFoucsVisible();
			}
		}
		
		/*设置对话框*/
		public void dialogShow() {
			if (dialogBuilder == null) {
					dialogBuilder = DayFocusDialog.getInstance(context);
					dialogBuilder
					.isCancelableOnTouchOutside(true)
							.withDuration(700)
							.setClose_dialog(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											 dialogBuilder.dismiss();
									}
									}).setQx_focus(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
										 setQxFocus();
										 Constants.UserData.setDayFocus(context, "0");
										 day_focus_fram.setVisibility(View.GONE);
									}
									}).show();
				} else {
					dialogBuilder.show();
				}
		}

		/**设置请求取消关注事件*/
		private void setQxFocus(){
			CacheParams param = new CacheParams ( ApiUtils.User_infoF(Constants.UserData.Access_token, "clothes_report[open]", "0"));
			new Controler(getActivity(), focus_head, 0, param, this, 0);
		}
		/**设置是不是显示今日关注*/
		private void setDayFoucsVisible(){
			if(!Constants.UserData.getDayFocus(context).equals("0")){
				day_focus_fram.setVisibility(View.VISIBLE);
			}else{
				day_focus_fram.setVisibility(View.GONE);
			}
		}
}
