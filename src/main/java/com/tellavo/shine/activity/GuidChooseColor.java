/*
 * Guide-step screen where the user picks a color for the garment types gathered so far and sees
 * how many results the server reports for them. A ViewPager opens with one page of neutral
 * swatches. Tapping a hue button appends or swaps a second page, and paging back to the first page
 * removes it; index and page record which hue page is showing. Picking a swatch stores its color
 * on the second-to-last entry of guideList, rebuilds the keyword string from every entry except
 * the last, and reissues the query through Controler, whose reply in onCallback updates the count.
 * The bottom strip shows guideList; its last entry opens the type chooser and any other entry
 * removes itself.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ColorViewPagerAdapter;
import com.tellavo.shine.adapter.GuideBottomAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.GuidBean;
import com.tellavo.shine.network.bean.TrendResultListBean;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.HorizontalListView;
import com.tellavo.shine.view.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 向导页的选择颜色界面
 * 
 */
public class GuidChooseColor extends AbsEncActivity implements Callback.ICallback,
		View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnTouchListener	 {
	private RelativeLayout rice_choose_color,rice_chossecolor_relativeLayout1 ;
	private ViewPager coler_viewpager;
	private ColorViewPagerAdapter adapter;
	private Button green, blue, red, purple, brownbtn, yellow;
	/**
	 * Pager pages: position 0 holds mainview and position 1, when present, holds one of the six
	 * hue views.
	 */
	private List<View> views = new ArrayList<View>();
	private View mainview;
	private View ylView;
	private View gView;
	private View redView;
	private View ppView;
	private View brown;
	private View blueView;
	/**
	 * Which hue page is at position 1: 0 for none, then 1 to 6 for yellow, green, blue, red,
	 * purple and brown in that order. A repeated tap on the hue already shown therefore skips the
	 * swap.
	 */
	private int index = 0;
	/**
	 * Last selected pager position, set in onPageSelected. 0 means only the main page is present,
	 * so a hue tap must append a page rather than replace one.
	 */
	private int page = 0;
	private HorizontalListView color_guide_bottom6;
	private LinearLayout color_guide_bottom3;	   
	private TextView color_guide_bottom4;
	private LoadingDialog loadDialog;
	private Context  context;	  
	/**
	 * Bottom-strip entries. initData seeds the list with the incoming type and one blank entry,
	 * and getGuidList leaves the last entry out of the keyword string.
	 */
	private ArrayList<GuidBean>guideList = new ArrayList<GuidBean>();
	private GuideBottomAdapter bottomAdapter;
	private String typeName;
	private String intentColor;
	private String photoPath;
	/**
	 * Parsed reply of the latest query, handed to the result screen on touch. It stays null until
	 * a reply with parsable content arrives.
	 */
	private TrendResultListBean resultBean;
	/**
	 * Keyword string last sent to the server, forwarded with resultBean to the result screen.
	 */
	private String keyWord;
	 
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "GuidChooseColor";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_choose_color);
		SysApplication.getInstance().addActivity(this);
		if(SysApplication.getInstance().getColorMap()==null){//防止搭配颜色map为空
			SysApplication.getInstance().setColorMap();
		}
		context =this;
		// initViews must run before initData, because initData gives its adapter to
		// color_guide_bottom6 and collocationData passes that view to Controler.
		initViews();	
		initData();	
	}



	public void initData() {
		
		// The type name and the starting keyword both come from the same "guidtype" extra.
		typeName = getIntent().getStringExtra("guidtype");
		keyWord = getIntent().getStringExtra("guidtype");
		photoPath =  getIntent().getStringExtra("picpath");
		
		// item carries the incoming type and picture, and item2 stays blank as the trailing entry.
		// With these two entries, a color pick lands on item, the second-to-last.
		GuidBean item = new GuidBean();
	    GuidBean item2 = new GuidBean();
		item.setName(typeName);			
		item.setPic(photoPath);	
	 	
		guideList.add(item);
		guideList.add(item2);

		bottomAdapter = new GuideBottomAdapter(context,guideList);
		color_guide_bottom6.setAdapter(bottomAdapter);
		
		collocationData(typeName);
	}
	
	/**
	 * Shows the loading dialog, then builds the request from the access token and the keyword
	 * string. Controler receives this activity as its callback, so the reply comes back through
	 * onCallback, which closes the dialog.
	 */
	private void collocationData(String keywords) {
		showloadDialog();		
		CacheParams param = new CacheParams(ApiUtils.Wenda(Constants.UserData.Access_token,keywords,""));
		mControler = new Controler(context,color_guide_bottom6,0,param,this , 0);	
		} 
	
	public void initViews() {	
		color_guide_bottom3 = (LinearLayout)findViewById(R.id.color_guide_bottom3);
		rice_chossecolor_relativeLayout1 = (RelativeLayout)findViewById(R.id.rice_chossecolor_relativeLayout1);
		coler_viewpager = (ViewPager) findViewById(R.id.color_viewpager);
		color_guide_bottom6 = (HorizontalListView)findViewById(R.id.color_guide_bottom6);
		color_guide_bottom4 = (TextView)findViewById(R.id.color_guide_bottom4);
		green = (Button) findViewById(R.id.green);
		blue = (Button) findViewById(R.id.blue);
		red = (Button) findViewById(R.id.red);
		purple = (Button) findViewById(R.id.purple);
		brownbtn = (Button) findViewById(R.id.brown);
		yellow = (Button) findViewById(R.id.yellow);
		rice_choose_color = (RelativeLayout)findViewById(R.id.chose_color_left);	
		rice_choose_color.setOnClickListener(this);
		yellow.setOnClickListener(this);
		brownbtn.setOnClickListener(this);
		purple.setOnClickListener(this);
		red.setOnClickListener(this);
		blue.setOnClickListener(this);
		green.setOnClickListener(this);
		color_guide_bottom6.setOnItemClickListener(this);
		color_guide_bottom6.setOnItemLongClickListener(this);
		// The six hue pages are inflated once and reused. Only mainview goes into views here, so
		// the pager opens with a single page.
		LayoutInflater inflater = LayoutInflater.from(context);
		mainview = inflater.inflate(R.layout.color_main_item, null);
		ylView = inflater.inflate(R.layout.ayellow_ju, null);
		gView = inflater.inflate(R.layout.activity_green_color, null);
		redView = inflater.inflate(R.layout.activity_red_color, null);
		ppView = inflater.inflate(R.layout.activity_purple_color, null);
		brown = inflater.inflate(R.layout.activity_brown_color, null);
		blueView = inflater.inflate(R.layout.activity_blue_color, null);
		views.add(mainview);
		adapter = new ColorViewPagerAdapter(views, context);
		coler_viewpager.setAdapter(adapter);
		coler_viewpager.setOnPageChangeListener(this);
		color_guide_bottom3.setOnTouchListener(this);
		// setMainViewColor needs every page inflated above, because it wires swatches on hue pages
		// that are not yet in the pager.
		setMainViewColor();
	}

	
	
    //网络请求返回后
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragIndex) {
		// The dialog closes before any checks, so it also goes away when the reply is rejected.
		closeloadDialog();
		boolean safe=ActivityUtils.prehandleNetwokdata(
				this, view, this,index, params, result);
		 // A rejected reply only hides the progress view; parsing below still runs on the same
		 // result.
		 if(!safe){
	        	showProgress(mProgressView, false);
	        }
		String content = ConstantsTool.parsingJson(result);
		// Only a reply that parsingJson turns into content replaces resultBean and the shown
		// count. Otherwise the previous count and resultBean remain.
		if(content!=null){
			Type type = new TypeToken<TrendResultListBean>() {}.getType();
			Gson gson = new Gson();
			resultBean = gson.fromJson(content,type);
			
			color_guide_bottom4.setText(resultBean.getCount()+"");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chose_color_left:		
			 finish();
			break;
		
		// Trace: from page 0 with views [main], tapping yellow appends ylView and moves to
		// position 1, giving [main, yellow] with index 1. Once on page 1, tapping green removes
		// position 1 and appends gView, giving [main, green] with index 2. Tapping yellow while
		// index is already 1 changes nothing.
		case R.id.yellow:
			if (page == 0) {
				views.add(ylView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 1;
			} else {
				if (index != 1) {
					views.remove(1);
					views.add(ylView);
					adapter.notifyDataSetChanged();
					index = 1;
				}
			}
			break;
		// The remaining hue cases repeat the yellow pattern with their own view and index value,
		// from 2 for green up to 6 for brown.
		case R.id.green:
			if (page == 0) {
				views.add(gView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 2;
			} else {
				if (index != 2) {
					views.remove(1);
					views.add(gView);
					adapter.notifyDataSetChanged();
					index = 2;
				}
			}
			break;
		case R.id.blue:
			if (page == 0) {
				views.add(blueView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 3;
			} else {
				if (index != 3) {
					views.remove(1);
					views.add(blueView);
					adapter.notifyDataSetChanged();
					index = 3;
				}
			}
			break;
		case R.id.red:
			if (page == 0) {
				views.add(redView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 4;
			} else {
				if (index != 4) {
					views.remove(1);
					views.add(redView);
					adapter.notifyDataSetChanged();
					index = 4;
				}
			}
			break;
		case R.id.purple:
			if (page == 0) {
				views.add(ppView);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 5;
			} else {
				if (index != 5) {
					views.remove(1);
					views.add(ppView);
					adapter.notifyDataSetChanged();
					index = 5;
				}
			}
			break;
		case R.id.brown:
			if (page == 0) {
				views.add(brown);
				adapter.notifyDataSetChanged();
				coler_viewpager.setCurrentItem(1);
				index = 6;
			} else {
				if (index != 6) {
					views.remove(1);
					views.add(brown);
					adapter.notifyDataSetChanged();
					index = 6;
				}
			}
			break;
		// Every other registered view reaches this branch, which covers the swatches wired in
		// setMainViewColor, and is cast to Button.
		default:
			Button btn = (Button) v;
			Drawable[]drawable = btn.getCompoundDrawables();
			// Index 1 of getCompoundDrawables is the top drawable. Swatches with one take their
			// label text as the color, except the six whole-hue swatches, which map to fixed color
			// words.
			if(drawable!=null&&drawable.length>0&&drawable[1]!=null){
				switch(v.getId()){
				case R.id.lanse:
					intentColor = "蓝色";
					break;
				case R.id.zongse:
					intentColor = "棕色";
					break;
				case R.id.lvse:
					intentColor = "绿色";
					break;
				case R.id.zise:
					intentColor = "紫色";
					break;
				case R.id.hongse:
					intentColor = "红色";
					break;
				case R.id.huangse:
					intentColor = "黄色";
					break;
				default:
					intentColor =btn.getText().toString();
				}
			}
			else{
				// Main-page swatches without a top drawable read their label from a matching
				// TextView in mainview. An unmatched id sets intentColor to null, which
				// getGuidList treats as no color.
				switch(v.getId()){
				case R.id.hei:
					intentColor = ((TextView) mainview.findViewById(R.id.txt_hei)).getText().toString();
					break;
				case R.id.shenhui:
					intentColor = ((TextView) mainview.findViewById(R.id.txt_shenhui)).getText().toString();
					break;
				case R.id.hui:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_hui)).getText().toString();
					break;
				case R.id.yin:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_yin)).getText().toString();
					break;
				case R.id.qianhui:
					intentColor = ((TextView) mainview.findViewById(R.id.txt_qianhui)).getText().toString();
					break;
				case R.id.mibaise:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_mibaise)).getText().toString();
					break;
				case R.id.rubaise:
					intentColor = ((TextView) mainview.findViewById(R.id.txt_rubaise)).getText().toString();
					break;
				case R.id.baise:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_baise)).getText().toString();
					break;
				case R.id.huase:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_huase)).getText().toString();
					break;
				case R.id.touming:
					intentColor =  ((TextView) mainview.findViewById(R.id.txt_touming)).getText().toString();
					break;		
				default:
					intentColor = null;
					break;
				}
				
			}	
			// The color goes on the second-to-last entry because the last one is the add entry;
			// with the initial two entries, that is the incoming type.
			guideList.get(guideList.size()-2).	setColor(intentColor);
	 
			getGuidList();
			
			break;

		}
	}
	
	 /**
	  * For each entry except the last, appends its name and a space, plus its color and a space
	  * when a color is set. Example: entries A with color c, then B without a color, then the
	  * trailing entry, give "A c B ". The result becomes keyWord, is sent as a new query, and the
	  * strip is refreshed.
	  */
	 private void getGuidList(){
		 StringBuffer buffer = new StringBuffer();
		  
		for(int i =0;i<guideList.size()-1;i++){
			
		  if(	guideList.get(i).getColor()!=null){
			  buffer.append(guideList.get(i).getName()+" "+guideList.get(i).getColor()+" ");}
		  else{
			  buffer.append(guideList.get(i).getName()+" ");}
		}
		keyWord = buffer.toString();
		 collocationData(buffer.toString());
		 
		 bottomAdapter.notifyDataSetChanged();
	 }
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		page = position;
		if (position == 0) {
			views.remove(1);
			adapter.notifyDataSetChanged();
			index = 0;
		}
	}

	/**
	 * Makes this activity the click listener for each swatch on every page, so their clicks reach
	 * the default branch of onClick.
	 */
	private void setMainViewColor() {		
		 mainview.findViewById(R.id.hei).setOnClickListener(this);
		 mainview.findViewById(R.id.shenhui).setOnClickListener(this);
		 mainview.findViewById(R.id.hui).setOnClickListener(this);
		 mainview.findViewById(R.id.yin).setOnClickListener(this);
		 mainview.findViewById(R.id.qianhui).setOnClickListener(this);
		 mainview.findViewById(R.id.mibaise).setOnClickListener(this);
		 mainview.findViewById(R.id.rubaise).setOnClickListener(this);
		 mainview.findViewById(R.id.baise).setOnClickListener(this);
		 mainview.findViewById(R.id.huase).setOnClickListener(this);
		 mainview.findViewById(R.id.touming).setOnClickListener(this);
		 //黄色
		 ylView.findViewById(R.id.juse).setOnClickListener(this);
		 ylView.findViewById(R.id.jianghuang).setOnClickListener(this);
		 ylView.findViewById(R.id.jinse).setOnClickListener(this);
		 ylView.findViewById(R.id.ningmeng).setOnClickListener(this);
		 ylView.findViewById(R.id.yingguang).setOnClickListener(this);
		 ylView.findViewById(R.id.qianhuang).setOnClickListener(this);
		 ylView.findViewById(R.id.kaqi).setOnClickListener(this);
		 ylView.findViewById(R.id.xiangbin).setOnClickListener(this);
		 
		 //绿色
		 gView.findViewById(R.id.molvse).setOnClickListener(this);
		 gView.findViewById(R.id.junlvse).setOnClickListener(this);
		 gView.findViewById(R.id.cuilv).setOnClickListener(this);
		 gView.findViewById(R.id.yingguanglv).setOnClickListener(this);
		 gView.findViewById(R.id.qingse).setOnClickListener(this);
		 gView.findViewById(R.id.qianlv).setOnClickListener(this);
		 
		 //蓝色
		 blueView.findViewById(R.id.shenlan).setOnClickListener(this);
		 blueView.findViewById(R.id.zangqing).setOnClickListener(this);
		 blueView.findViewById(R.id.baolan).setOnClickListener(this);
		 blueView.findViewById(R.id.kongqie).setOnClickListener(this);
		 blueView.findViewById(R.id.tianlan).setOnClickListener(this);
		 blueView.findViewById(R.id.hulan).setOnClickListener(this);
		 blueView.findViewById(R.id.qianlan).setOnClickListener(this);
		 
		 //红色
		 redView.findViewById(R.id.jiuhone).setOnClickListener(this);
		 redView.findViewById(R.id.meihong).setOnClickListener(this);
		 redView.findViewById(R.id.xiguahong).setOnClickListener(this);
		 redView.findViewById(R.id.juhong).setOnClickListener(this);
		 redView.findViewById(R.id.fenhong).setOnClickListener(this);
		 redView.findViewById(R.id.ouse).setOnClickListener(this);
		 
		 //紫色
		 ppView.findViewById(R.id.shenzise).setOnClickListener(this);
		 ppView.findViewById(R.id.zise).setOnClickListener(this);
		 ppView.findViewById(R.id.zihongse).setOnClickListener(this);
		 ppView.findViewById(R.id.ziluolan).setOnClickListener(this);
		 ppView.findViewById(R.id.qianzi).setOnClickListener(this);
		 
		 //棕色
		 brown.findViewById(R.id.lise).setOnClickListener(this);
		 brown.findViewById(R.id.kafeise).setOnClickListener(this);
		 brown.findViewById(R.id.shenzongse).setOnClickListener(this);
		 brown.findViewById(R.id.qianzongse).setOnClickListener(this);
		 brown.findViewById(R.id.hese).setOnClickListener(this);
		 brown.findViewById(R.id.tuose).setOnClickListener(this);
		 brown.findViewById(R.id.qiaokelise).setOnClickListener(this);
		 brown.findViewById(R.id.shenkaqibu).setOnClickListener(this);

		 // These six whole-hue swatches are the ids that the drawable branch of onClick maps to
		 // fixed color words.
		 ylView.findViewById(R.id.huangse).setOnClickListener(this);
		 gView.findViewById(R.id.lvse).setOnClickListener(this);
		 blueView.findViewById(R.id.lanse).setOnClickListener(this);
		 redView.findViewById(R.id.hongse).setOnClickListener(this);
		 ppView.findViewById(R.id.zise).setOnClickListener(this);
		 brown.findViewById(R.id.zongse).setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// Tapping the last entry opens the type chooser, passing the current list under
		// "wendatype" with request code 1000.
		if(position==guideList.size()-1){
			Intent guidType = new Intent(context, GuideTypeActivity.class);
			guidType.putExtra("clothbean", 1000);
			guidType.putExtra("guidtype", getResources().getString(R.string.classification));
			guidType.putParcelableArrayListExtra("wendatype",  guideList);
			startActivityForResult(guidType, 1000);	
		}else{
			
		  // Any other tap removes that entry and re-queries while more than one entry remains;
		  // otherwise the count is zeroed and the screen closes. Example: with [A, trailing],
		  // tapping A leaves size 1, so the screen finishes.
		  guideList.remove(position );
		  if(guideList.size()>1){
		    getGuidList();
		  }else{
			  color_guide_bottom4.setText("0");
			  finish();
		  }
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		
		return false;
	}
	

	
	/**
	 * Removal behind a confirmation dialog: the first button only dismisses it. The second removes
	 * the entry at positon and then applies the same size rule as onItemClick.
	 */
	public void dialogShowFinish(final int positon) {
		 final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				 .getInstance(this);
		 cancel_dialogBuilder.setTitleText("确定删除这件单品吗？");
		 cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
				 .setButton1Click(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {					
						 cancel_dialogBuilder.dismiss();} })
					 .setButton2Click(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {									
						      guideList.remove(positon);
						      cancel_dialogBuilder.dismiss();
						     if(guideList.size()>1){
								    getGuidList();
								  }else{
									  color_guide_bottom4.setText("0");
									 
									   finish();
								  }
						 bottomAdapter.notifyDataSetChanged();				
						  }}).show();
	}



	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		// Opens the result screen with the last parsed reply and the keyword string. Returning
		// false leaves the event to the panel's own handling.
		if(v.getId()==R.id.color_guide_bottom3){
			Intent intent = new Intent(context, TrendTypeActivity.class);
			intent.putExtra("collocationbean", 1000);
			intent.putExtra("guidtype", resultBean);
			intent.putExtra("wendatype", keyWord);
			startActivity(intent);	
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
			// The chooser reports a new list through result code 1000. The list is replaced whole
			// from the "wendatype" extra and re-queried.
			if (resultCode == 1000 ){
				
				guideList.clear();
				guideList .addAll(data.getParcelableArrayListExtra("wendatype"));
				
				getGuidList();
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with the analytics agent under mPageName, here and in
		// onPause.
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
