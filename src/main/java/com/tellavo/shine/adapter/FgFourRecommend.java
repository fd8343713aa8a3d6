/*
 * Shows one outfit page in a pager, either as up to four item pictures with captions or as one
 * large combined picture, above a weather strip and like, collect, share and switch buttons. The
 * constructor keeps the outfit, weather and callback. onCreateView inflates the layout, then
 * initViews binds views, sizes the large picture and fills the weather strip, and initData fills
 * counts and item slots before setIsCloth picks the mode from Constants.UserData.isFour. Button
 * taps go to the ViewPageClickHelp callback with this page's position, and setPraiseShow and
 * setCollocation(int, String, String) write new like or collect state into the bean and the views.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.TemplateDetailsActivity;
import com.tellavo.shine.activity.TemplateItemActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.DailyBean;
import com.tellavo.shine.network.bean.TrendItemBean;
import com.tellavo.shine.network.bean.TrendResultBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.DigitalTextView;

import java.util.List;

/**
 * 
 * 四个单品推荐，发现界面的布局
 * 
 */
public class FgFourRecommend extends Fragment implements View.OnClickListener{

	private Context context;
	private TrendResultBean clothes;
	private ImageView[] pics;
	private TextView[] descriptions;
	/**
	 * Page index sent as the first argument of every callback call.
	 */
	private int position;
	private List<TrendItemBean> subtypes;
	private ImageView frag_praise_pic,frag_collection_pic;
	private LinearLayout frag_share,frag_switch;
	private LinearLayout frag_praise;
	private LinearLayout frag_collection;
	private ViewPageClickHelp callback;
	private TextView frag_praise_txt,frag_collection_txt;
	private LinearLayout collocation_fram,four_fram,frag_bottom_fram;
	private RelativeLayout collocation_pic_fram;
	private ImageView one_collocation_pic;
	private RelativeLayout.LayoutParams collocationParams;
	private int sWidth;
	/**
	 * Stays 0 when the outfit has no picture, and getWheight then returns 0.
	 */
	private int newHeight = 0;
	private DailyBean dailyBean;
	private ImageView page_coll_pic;
	private BrandTextView page_coll_weather, page_weather_interval,page_location;
	private DigitalTextView page_weather_average;
	private ImageLoadingListener animateFirstListener;

	/**
	 * clothes must be non-null, since getSubtypes is called on it here.
	 */
	public FgFourRecommend(Context context, int sWidth, TrendResultBean clothes,int position,
			ViewPageClickHelp callback, DailyBean dailyBean,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.clothes = clothes;
		this.position = position;
		this.callback = callback;
		this.sWidth = sWidth;
		this.dailyBean = dailyBean;
		this.animateFirstListener = animateFirstListener;
		subtypes = clothes.getSubtypes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dailycloth_pic_item, null);
		// Replaces the constructor's context with the hosting activity; the click intents are
		// built from this value.
		context = getActivity();
		initViews(view);
		initData();
		return view;
	}
	
	public void initViews(View view) {
		pics = new ImageView[4];
		pics[0] = (ImageView) view.findViewById(R.id.clothes_item1);
		pics[1] = (ImageView) view.findViewById(R.id.clothes_item2);
		pics[2] = (ImageView) view.findViewById(R.id.clothes_item3);
		pics[3] = (ImageView) view.findViewById(R.id.clothes_item4);

		descriptions = new TextView[4];
		descriptions[0] = (TextView) view.findViewById(R.id.clothes_txt1);
		descriptions[1] = (TextView) view.findViewById(R.id.clothes_txt2);
		descriptions[2] = (TextView) view.findViewById(R.id.clothes_txt3);
		descriptions[3] = (TextView) view.findViewById(R.id.clothes_txt4);

		collocation_pic_fram = (RelativeLayout) view.findViewById(R.id.collocation_pic_fram);//搭配的大图布局
		four_fram = (LinearLayout) view.findViewById(R.id.four_fram);//四个图片的布局
		collocation_fram = (LinearLayout) view.findViewById(R.id.collocation_fram);//搭配布局
		one_collocation_pic = (ImageView) view.findViewById(R.id.one_collocation_pic);//搭配的大图
		frag_praise = (LinearLayout) view.findViewById(R.id.frag_praise);
		frag_collection = (LinearLayout) view.findViewById(R.id.frag_collection);
		frag_share = (LinearLayout) view.findViewById(R.id.frag_share);
		frag_switch = (LinearLayout) view.findViewById(R.id.frag_switch);
		frag_bottom_fram = (LinearLayout) view.findViewById(R.id.frag_bottom_fram);
		
		page_coll_pic = (ImageView) view.findViewById(R.id.page_coll_pic);//天气图标
		page_coll_weather = (BrandTextView) view.findViewById(R.id.page_coll_weather);//天气状况
		page_weather_interval = (BrandTextView) view.findViewById(R.id.page_weather_interval);//温度区间
		page_weather_average = (DigitalTextView) view.findViewById(R.id.page_weather_average);//平均温度
		page_location = (BrandTextView) view.findViewById(R.id.page_location);//地点
		frag_praise_pic = (ImageView) view.findViewById(R.id.frag_praise_pic);//赞
		frag_collection_pic = (ImageView) view.findViewById(R.id.frag_collection_pic);
		
		frag_praise_txt = (TextView) view.findViewById(R.id.frag_praise_txt);
		frag_collection_txt = (TextView) view.findViewById(R.id.frag_collection_txt);
		
		frag_praise.setOnClickListener(this);
		frag_collection.setOnClickListener(this);
		frag_share.setOnClickListener(this);
		frag_switch.setOnClickListener(this);
		one_collocation_pic.setOnClickListener(this);
		collocationParams = (RelativeLayout.LayoutParams) one_collocation_pic.getLayoutParams();
		// The large picture fills the screen width and keeps the source aspect ratio: a 600x900
		// picture on a 1080-wide screen gives rat 1.5 and newHeight 1620.
		if(clothes.getPic() != null && clothes.getPic().size() > 0){
			double picW = clothes.getPic().get(0).getInfo().getWidth();
			double picH = clothes.getPic().get(0).getInfo().getHeight();
			double rat = picH/picW;
			newHeight = (int) (sWidth*rat);
			collocationParams.width = sWidth;
			collocationParams.height = newHeight;
			one_collocation_pic.setLayoutParams(collocationParams);
		}
		
		// A non-null but empty icon URL is replaced with "img" before loading.
		if(dailyBean.getIcon_w()!=null && dailyBean.getIcon_w().length() < 1){
			dailyBean.setIcon_w("img");
		}
		ImageLoader.getInstance().displayImage(dailyBean.getIcon_w(), page_coll_pic, ConstantsTool.options,animateFirstListener);//天气图标
		page_coll_weather.setText(dailyBean.getText());//天气状况
		// For low "12" and high "20" this shows "12~20°C".
		page_weather_interval.setText(dailyBean.getLow()+"~"+dailyBean.getHigh()+"°C");//温度区间
		page_location.setText(dailyBean.getCityName());//地点
		// Today shows the reported temperature; other days show the mean of low and high truncated
		// toward zero, so 12 and 19 give 15, and -3 and 0 give -1. low and high must parse as
		// numbers, or parseFloat throws.
		if(dailyBean.isToday()){
			page_weather_average.setText(dailyBean.getTemperature()+"°");//平均温度
		}else{
			float low = Float.parseFloat(dailyBean.getLow());
			float high = Float.parseFloat(dailyBean.getHigh());
			int averageWithout = (int) ((low+high)/2f);
			page_weather_average.setText(averageWithout+"°");
		}
	}

	public void initData() {
		// getIs_like must be non-null; "1" shows the selected icon, any other value keeps the
		// layout's icon.
		if(clothes.getIs_like().equals("1")){
			frag_praise_pic.setImageResource(R.drawable.home_praise_selected);
		}
		// A null or "0" count leaves the text as laid out.
		if(clothes.getLike_count()!=null && !clothes.getLike_count().equals("0")){
			frag_praise_txt.setText(clothes.getLike_count());
		}
		
		if(clothes.getIs_collection().equals("1")){
			frag_collection_pic.setImageResource(R.drawable.home_collection_selected);
		}
		if(clothes.getCollection_count()!=null && !clothes.getCollection_count().equals("0")){
			frag_collection_txt.setText(clothes.getCollection_count());
		}
		
		// Fills at most four slots, subtype i going to slot i. A subtype with no picture and no
		// description is skipped, so its slot stays blank and gets no click listener.
		if (subtypes != null && subtypes.size() > 0) {
			for (int i = 0; i < subtypes.size(); i++) {
				if(i>3){
					break;
				}
				if(subtypes.get(i).getPic() == null || subtypes.get(i).getPic().size() < 1){
					if(subtypes.get(i).getDescription() != null && subtypes.get(i).getDescription().length()> 0){
						// Adds "" to the bean's own list so get(0) below has an entry; a null list
						// is handled by the ternary instead.
						if(subtypes.get(i).getPic() != null){
							subtypes.get(i).getPic().add("");
						}
					}else{
						continue;
					}
				}
				Log.e("22222222",subtypes.get(i).toString());
				ImageLoader.getInstance().displayImage(subtypes.get(i).getPic() == null ? "" : subtypes.get(i).getPic().get(0), pics[i],ConstantsTool.optionsNoCache,animateFirstListener);
				descriptions[i].setText(subtypes.get(i).getDescription());
				// Only filled slots get a listener, which is why onClick finds subtypes non-null.
				pics[i].setOnClickListener(this);
			}
		}
		setIsCloth();
	}
	
	/**
	 * Drops the bitmaps of the four item views and the large picture before the fragment goes
	 * away.
	 */
	@Override
	public void onDestroy() {
		for(ImageView img : pics){
			img.setImageBitmap(null);
		}
		one_collocation_pic.setImageBitmap(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_collocation_pic://搭配的图片
			Intent intentD = new Intent(context,TemplateDetailsActivity.class);
			// The outfit id is sent as a string under "collocationbean".
			intentD.putExtra("collocationbean", clothes.getId()+"");
			startActivity(intentD);
			break;
		case R.id.clothes_item1:
			// Each slot opens the matching subtype, sent under "clothbean", only when the list
			// reaches that index.
			if(subtypes.size() >= 1){
				Intent intent = new Intent(context,TemplateItemActivity.class);
				intent.putExtra("clothbean",subtypes.get(0));
				startActivity(intent);
			}
			break;
		case R.id.clothes_item2:
			if(subtypes.size() >= 2){
				Intent intent = new Intent(context,TemplateItemActivity.class);
				intent.putExtra("clothbean",subtypes.get(1));
				startActivity(intent);
			}
			break;
		case R.id.clothes_item3:
			if(subtypes.size() >= 3){
				Intent intent = new Intent(context,TemplateItemActivity.class);
				intent.putExtra("clothbean",subtypes.get(2));
				startActivity(intent);
			}
			break;
		case R.id.clothes_item4:
			if(subtypes.size() >= 4){
				Intent intent = new Intent(context,TemplateItemActivity.class);
				intent.putExtra("clothbean",subtypes.get(3));
				startActivity(intent);
			}
			break;
		case R.id.frag_praise:
			setPraise(v);
			break;
		case R.id.frag_collection:
			setCollocation(v);
			break;
		case R.id.frag_share:
			// Shares whichever container is on screen; h is 0 and h0 carries the outfit id.
			if(four_fram.getVisibility()==View.VISIBLE){
				callback.onViewPageClick(position, four_fram,v.getId(),0,clothes.getId(),false);
			}else{
				callback.onViewPageClick(position, collocation_fram,v.getId(),0,clothes.getId(),false);
			}
			break;
		case R.id.frag_switch:
			setViewPageParams(frag_switch);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the target state rather than the current one: index is 1 when getIs_like is "0" (not
	 * yet liked) and 0 otherwise, with the outfit id as h0.
	 */
	public void setPraise(View v){
		int index = 0;
		if(clothes.getIs_like().equals("0")){
			index = 1;
		} else {
			index = 0;
		}
		callback.onViewPageClick(position, v,v.getId(),index,clothes.getId(),false);
		
	}
	public void setPraiseShow(int img,String isLike,String likeCount){
		// Storing the new state keeps the next setPraise toggle pointing the right way.
		clothes.setIs_like(isLike);
		clothes.setLike_count(likeCount);
		frag_praise_pic.setImageResource(img);
		// A "0" count shows blank text, as initData does.
		if(!likeCount.equals("0")){
			frag_praise_txt.setText(likeCount);
		}else{
			frag_praise_txt.setText("");
		}
	}
	
	/**
	 * Same scheme as setPraise, using getIs_collection.
	 */
	public void setCollocation(View v){
		int index = 0;
		if(clothes.getIs_collection().equals("0")){
			index = 1;
		} else {
			index = 0;
		}
		callback.onViewPageClick(position, v,v.getId(),index,clothes.getId(),false);
	}
	public void setCollocation(int img,String isCollocation,String CollCount){
		// Keeps the bean in step so the next setCollocation(View) sends the right target state.
		clothes.setIs_collection(isCollocation);
		clothes.setCollection_count(CollCount);
		frag_collection_pic.setImageResource(img);
		if(!CollCount.equals("0")){
			frag_collection_txt.setText(CollCount);
		}else{
			frag_collection_txt.setText("");
		}
	}
	
	/**
	 * Toggles this page only; it does not change Constants.UserData.isFour. Going to the large
	 * picture, the callback is told first, with the bottom bar height and newHeight and isFour
	 * false; going back to four items, views are switched first and the callback gets four_fram's
	 * height and isFour true.
	 */
	private void setViewPageParams(View v){
		if(collocation_pic_fram.getVisibility()==View.GONE){
			callback.onViewPageClick(position, v,v.getId(),frag_bottom_fram.getHeight(),newHeight,false);
			four_fram.setVisibility(View.GONE);
			collocation_pic_fram.setVisibility(View.VISIBLE);
			collocation_fram.setVisibility(View.VISIBLE);
			// The collocation image is reloaded each time this view is shown, when getPic has at
			// least one entry.
			if(clothes.getPic() != null && clothes.getPic().size() > 0){
				ImageLoader.getInstance().displayImage(clothes.getPic().get(0).getUrl(), one_collocation_pic,ConstantsTool.optionsNone,animateFirstListener);
			}
		}else{
			four_fram.setVisibility(View.VISIBLE);
			collocation_pic_fram.setVisibility(View.GONE);
			collocation_fram.setVisibility(View.GONE);
			callback.onViewPageClick(position, v,v.getId(),frag_bottom_fram.getHeight(),four_fram.getHeight(),true);
		}
	}

	// 回调函数获取父类活动的方法
	public interface ViewPageClickHelp {
		/**
		 * h and h0 vary by button: 0 and outfit id for share, target state and outfit id for like
		 * and collect, heights for switch.
		 */
		void onViewPageClick(int posi, View v, int id,int h,int h0,boolean isFour);
	}
	
	/**
	 * Public so pages can be re-synced with the shared mode after it changes.
	 */
	public void setIsCloth(){
		// A page the pager has not made yet has no views; initData sets its mode when it is made.
		if(four_fram == null){
			return;
		}
		if(Constants.UserData.isFour){
			setShowFour();
		}else{
			setShowCollocation();
		}
	}
	//只显示搭配
	public void setShowCollocation(){
		// Acts only when the large picture is hidden, so repeated calls do not reload it.
		if(collocation_pic_fram.getVisibility()==View.GONE){
			four_fram.setVisibility(View.GONE);
			collocation_pic_fram.setVisibility(View.VISIBLE);
			collocation_fram.setVisibility(View.VISIBLE);
			if(clothes != null && clothes.getPic().size()>0){
				ImageLoader.getInstance().displayImage(clothes.getPic().get(0).getUrl(), one_collocation_pic,ConstantsTool.optionsNone,animateFirstListener);
			}
		}
	}
	//只显示四件
	public void setShowFour(){
		// Acts only when the four-item frame is hidden.
		if(four_fram.getVisibility()==View.GONE){
			four_fram.setVisibility(View.VISIBLE);
			collocation_pic_fram.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Height computed in initViews for the large picture.
	 */
	public int getWheight(){
		return newHeight;
	}

}
