/*
 * Shows the detail screen of one collocation: its pictures in a pager, the poster's profile,
 * clothing and tag labels over a square picture, like and collection toggles, comments with reply
 * and swipe-to-delete, a same-style grid and a share dialog. Each request is built from ApiUtils
 * into CacheParams and handed to a Controler with a view and this as callback; onCallback parses
 * the JSON reply and switches on that view's id, so the view passed picks the handler. A detail
 * load runs initData, then onCallback's details_head branch, then showData, which requests
 * comments and loads the picture whose size drives showTable. collecId is the shared key: onCreate
 * reads it from the intent, and onPageSelected replaces it from pageIds before reloading.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.RadioButton;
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
import com.tellavo.shine.adapter.DetailsItemAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.emoji.EmojiAdapter;
import com.tellavo.shine.emoji.EmojiBean;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.frame.ViewWidth;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.CommentListBean;
import com.tellavo.shine.network.bean.CommentsBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.network.bean.TableBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.CustomScrollView;
import com.tellavo.shine.view.DetailsTableFramView;
import com.tellavo.shine.view.ScrollViewListView;
import com.tellavo.shine.view.SwipeMenu;
import com.tellavo.shine.view.SwipeMenuCreator;
import com.tellavo.shine.view.SwipeMenuItem;
import com.tellavo.shine.view.SwipeMenuListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class DetailsActivity extends AbsEncActivity implements Callback.ICallback, View.OnClickListener,AdapterView.OnItemClickListener,SwipeMenuCreator,SwipeMenuListView.OnMenuItemClickListener,CustomScrollView.InputCallback,PlatformActionListener,ViewPager.OnPageChangeListener {
	private TextView top_title;
	private LayoutInflater inflater;
	private LinearLayout details_share;
	/**
	 * Sent as the module argument of the reply, like and collection requests, and passed to
	 * LikeList as a literal of the same value.
	 */
	private String module="matches";
	private Button btn_send;
	/**
	 * Icon drawn beside the next label; setShowType or showTable sets it just before leftView or
	 * rightView read it.
	 */
	private int typeImg;
	private TextView details_work;
	private RadioButton emoji_btn;
	/**
	 * Pixel size of the last loaded main picture, from showDetails' loading listener; showTable
	 * scales stored coordinates by the width.
	 */
	private int clothHeight;
	private int clothWidth;
	private  ImageView details_head;
	private   TextView details_name;
	private  TextView details_height;
	private Button isfollow;
	private ImageView details_praise_pic;
    private TextView collocation_time;
	private TextView details_describe;
	private  TextView details_praise_txt;
    private ImageView details_pic;
    private ImageView details_pic1;
    private ScrollViewListView details_list;
  private LinearLayout details_share_fram;
    private TextView details_comments_txt;
    private TextView details_collection_txt;
	private ImageView details_collection_pic; 
    private DetailsItemAdapter itemAdapter;
    private AskVoteAdapter gAdapter;
    private DetailsTableFramView detailsItem_tab_fram;
    private EditText details_input;
    private List<CommentsBean> commentListData=new ArrayList<CommentsBean>();
    private List<TableBean> tagTable;
    private Context context;
    private ImageView none_comments;
    /**
     * Id of the comment being replied to, sent with a new comment; onItemClick sets it and
     * hideKeyboard resets it to "".
     */
    private String to_id;
    private SwipeMenuListView comments_list;
    private  CommentsAdapter commentsAdapter;
    private  InputMethodManager manager;
    /**
     * Clothing items of the current detail load, shared by showData, showTable and the
     * clothing-list taps; created lazily and cleared on each reload.
     */
    private List<ResultClothItemBean> clothes;
    private boolean isShowInput=false;
    private GridView gridview;
    private RelativeLayout details_pic_fram;
    private GridView page_gridview;
    private CustomScrollView customscrollview;
    private ResultCollocationBean collocationBean;
    private LinearLayout layout_same;
    private RelativeLayout.LayoutParams tabParams;
    private ViewWidth viewWidth=new ViewWidth();
    /**
     * Screen width in pixels; both the picture frame and the tag overlay are sized sWidth by
     * sWidth, so it is also the overlay's height when labels are clamped.
     */
    private int sWidth;
    /**
     * collecId is the id of the collocation shown now; picPath is the file saved by
     * showShareDialog and handed to every share call.
     */
    private String collecId,picPath;
    private ViewPager  viewPager ;
    /**
     * Pager pages, index-aligned with pageIds: entry 0 is made in initViewPager, the rest in
     * setDataViewPage.
     */
    private List<ImageView> mImageViews=new ArrayList<ImageView>();
    private int  positionIndex=0;
    /**
     * Set only while leftView falls back to rightView, so rightView places the label instead of
     * bouncing back to leftView.
     */
    private boolean tagFallback=false;
    private List<String> pageIds=new ArrayList<String>();
    /**
     * True until the pager's list of collocations has parsed; while true, each detail load
     * requests that list again.
     */
    private boolean firstLogin=true;
    private ResultCollocationListBean newResultCollocation = null;
	private List<EmojiBean> _eBeans;
   public Dialog shareDialog=null;
   private ClipBitmapClass clipBitmapClass=new ClipBitmapClass();
   /**
    * Scratch bitmaps for the share image: bitmap is the captured view, newBootom the scaled
    * watermark, result the two stacked; the share callbacks drop all three.
    */
   Bitmap bitmap=null;
   Bitmap result =null;
   Bitmap newBootom=null;
   private final String mPageName="Details";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViewPager creates page 0 before anything else, initViews binds
		// the fields that initData and showData use, and collecId must be read from the intent
		// before initData and initGridView send it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		context=this;
		if(firstLogin)
		  initViewPager();
		initViews();
		collecId=getIntent().getStringExtra("collocationbean");
		initData();
		initGridView();
	}

    private void getViewPagerCollocation() { 
		// Requests the poster's collocations by user id; the reply arrives in onCallback's
		// viewPager branch and becomes the extra pager pages. It needs collocationBean, so it runs
		// only after a detail load.
		CacheParams param = new CacheParams(ApiUtils.Match(
				Constants.UserData.Access_token, collocationBean.getUser()
						.getId() + "", ""));
		mControler = new Controler(context, viewPager, 0, param, this,
				0);
	}

    /**
     * 设置图片
     */
    private void initViewPager(){
    	
    		// Page 0 is one blank view; showData later loads the current collocation's first
    		// picture into it through details_pic1.
    		ImageView imageView=new ImageView(this);
    		mImageViews.add(imageView);
    	
    	details_pic1=mImageViews.get(0);
    
    	viewPager=(ViewPager) findViewById(R.id.viewPager);
    	viewPager.setVisibility(View.VISIBLE);
    	viewPager.setAdapter(new MyAdapter());//设置填充器
    	viewPager.setOnPageChangeListener(this);
    }
    /**
     * 设置banner图片
     * @param newResultCollocation
     */
    private void setDataViewPage(ResultCollocationListBean newResultCollocation) {
    	// The id shown now goes first, so pageIds[0] matches the view from initViewPager. Example:
    	// collecId "7" and list ids 5, 7, 9 give pageIds [7, 5, 9] and three views, with 7 not
    	// repeated.
    	pageIds.add(collecId);
    	
    	for (int i = 0; i < newResultCollocation.getList().size(); i++) {
     	   if(!collecId.equals(newResultCollocation.getList().get(i).getId()+"")){
     		   ImageView imageView=new ImageView(this);
     			mImageViews.add(imageView);
     			pageIds.add(newResultCollocation.getList().get(i).getId()+"");
     		 
     	   }
		}
        // A fresh adapter makes the pager pick up the views just appended.
        viewPager.setAdapter(new MyAdapter());//设置填充器
        viewPager.setOnPageChangeListener(this);
	}
    
    /**
     * 获取同款数据
     */
    private void initGridView(){
    	layout_same=(LinearLayout) findViewById(R.id.layout_same);
    	getLikeList();
    
    }
    private void getLikeList(){
    	// The reply lands in onCallback's layout_same branch and goes to setSameBeg; it is sent
    	// again after every like toggle and page change.
    	CacheParams param=new CacheParams(ApiUtils.LikeList(Constants.UserData.Access_token, "matches",collecId));
		new Controler(context, layout_same, 0, param, this,
				0);
    }
    /**
     * 设置同款
     * @param sameBegBean
     */
    private void setSameBeg( SameBegBean sameBegBean ){
    	// An empty list hides the whole section rather than showing an empty grid.
    	if(sameBegBean.getList().size()>0){
    		layout_same.setVisibility(View.VISIBLE);
    		gAdapter=new AskVoteAdapter(context, sameBegBean.getList(),collecId,1000);
		    gridview = (GridView) findViewById(R.id.gridview);
		    gridview.setAdapter(gAdapter);
		    gridview.setOnItemClickListener(this);
    	}else{
    		layout_same.setVisibility(View.GONE);
    	}
    }
	@Override
	public void initData() {
		// The shared color map is filled once and reused by later opens.
		if(SysApplication.getInstance().getColorMap()==null){
		   SysApplication.getInstance().setColorMap();
		}
		manager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 WindowManager wm = (WindowManager) context  
	                .getSystemService(Context.WINDOW_SERVICE);  
	        // The picture frame and the tag overlay are made square at screen width, so tag
	        // coordinates divided by imageWidth / sWidth land in the picture as drawn.
	        sWidth = wm.getDefaultDisplay().getWidth();  
	   tabParams=new RelativeLayout.LayoutParams(sWidth,sWidth);
	   LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(sWidth, sWidth);
	   details_pic_fram.setLayoutParams(imgParams);
	   detailsItem_tab_fram.setLayoutParams(tabParams);
		// Without a non-empty access token no detail request is sent, and the screen stays
		// unfilled.
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.MatchItem(Constants.UserData.Access_token,collecId));
			// details_head is the key for onCallback's branch that parses the collocation and
			// calls showData.
			mControler = new Controler(context, details_head, 0, param, this,
					0);
		}

	}
   private void showData(){
	   if(collocationBean!=null) {
		    // The list is cleared before a new adapter and the comment request, so a page change
		    // does not mix in the previous collocation's comments; setShowComments appends the
		    // reply.
		    commentListData.clear();
		    commentsAdapter = new CommentsAdapter(context,commentListData,collocationBean.getUser().getId());
	        comments_list.setAdapter(commentsAdapter);
	        comments_list.setMenuCreator(this);
	        comments_list.setOnMenuItemClickListener(this);
	        comments_list.setOnItemClickListener(this);
	        comments_list.setListCommentsBean(commentListData);
	        CacheParams param=new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token, module, collecId, ""));
			mControler = new Controler(context, comments_list, 0, param, this,
					0);
		    // A count is shown only when it parses to more than zero; otherwise the text already
		    // in the view stays. Integer.parseInt throws on a non-numeric string.
		    if (collocationBean.getLike_count()!=null&&collocationBean.getLike_count().length()>0) {
		    	int    nowcount=Integer.parseInt(collocationBean.getLike_count());
				if(nowcount>0)
					details_praise_txt.setText(nowcount+"");
			}
		    if (collocationBean.getCollection_count()!=null&&collocationBean.getCollection_count().length()>0) {
		    	int    nowcount=Integer.parseInt(collocationBean.getCollection_count());
				if(nowcount>0)
					details_collection_txt.setText(nowcount+"");
			}
		    // Only the selected state is set here; is_like and is_collection are compared as the
		    // string "1".
		    if(collocationBean.getIs_like().equals("1")){
				details_praise_pic.setBackgroundResource(R.drawable.home_praise_selected);
				}
		    if(collocationBean.getIs_collection().equals("1")){
			details_collection_pic.setBackgroundResource(R.drawable.home_collection_selected);
			    }
		    if(collocationBean.getDescription()!=null&&collocationBean.getDescription().length()>0){
		    	details_describe.setVisibility(View.VISIBLE);
		    	details_describe.setText(collocationBean.getDescription());
		    }
			// Drops the clothes of any earlier detail load; the list shows again only with new ones.
			if(clothes!=null)
				clothes.clear();
			details_list.setVisibility(View.GONE);
			if (collocationBean.getClothes()!=null) {
				if(clothes==null)
					clothes=new ArrayList<ResultClothItemBean>();
				clothes.addAll(collocationBean.getClothes());
				if(clothes.size()>0){
					details_list.setVisibility(View.VISIBLE);
				  itemAdapter = new DetailsItemAdapter(context,clothes);
				  details_list.setAdapter(itemAdapter);
				  details_list.setOnItemClickListener(this);
				}
			}
			// An empty picture list gets the placeholder "img" so get(0) has an element; that
			// string goes to the image loader as the address, and its listener calls showTable
			// once the image loads.
			if(collocationBean.getPic()!=null){
				if(collocationBean.getPic().size()<1){

					collocationBean.getPic().add("img");
				}
				showDetails(collocationBean.getPic().get(0), details_pic1,"");
			}
			if(collocationBean.getUser()!=null){
				// Reads the first entry of the user's picture list as the avatar address, with no
				// size check.
				showDetails(collocationBean.getUser().getPic().get(0), details_head);
				if(collocationBean.getUser().getUsername()!=null)
			    details_name.setText(collocationBean.getUser().getUsername());
				if(collocationBean.getUser().getHeight()!=null)
				    details_height.setText(collocationBean.getUser().getHeight()+"");
				if (collocationBean.getUser().getCareer()!=null) {
					details_work.setText(collocationBean.getUser().getCareer());
				}
				collocation_time.setText(collocationBean.getCreate_time());
				// The follow button is hidden and the post time shown for the viewer's own
				// collocation or one already followed.
				if(collocationBean.getUser().getId()==Constants.UserData.id||collocationBean.getIs_follow()!=0){
					collocation_time.setVisibility(View.VISIBLE);
					isfollow.setVisibility(View.GONE);
				}
			}
	   }
   }


	@Override
	public void initViews() {
		top_title=(TextView) findViewById(R.id.top_title);
		detailsItem_tab_fram=(DetailsTableFramView) findViewById(R.id.detailsItem_tab_fram);
		details_pic=(ImageView) findViewById(R.id.details_pic);
		// The standalone picture stays hidden; the pager pages show the pictures.
		details_pic.setVisibility(View.GONE);
		details_list=(ScrollViewListView) findViewById(R.id.details_list);
		details_pic_fram=(RelativeLayout) findViewById(R.id.details_pic_fram);
		none_comments=(ImageView) findViewById(R.id.none_comments);

		findViewById(R.id.top_back).setOnClickListener(this);
		top_title.setText(getResources().getString(R.string.details_title));
		details_head=(ImageView) findViewById(R.id.details_head);
		details_name=(TextView) findViewById(R.id.details_name);
		details_height=(TextView) findViewById(R.id.details_height);
		isfollow=(Button) findViewById(R.id.isfollow);
		details_describe=(TextView) findViewById(R.id.details_pic_describe);
		details_work=(TextView) findViewById(R.id.details_work);
	collocation_time=(TextView) findViewById(R.id.collocation_time);
	    comments_list=(SwipeMenuListView) findViewById(R.id.comments_list);
	    details_input=(EditText) findViewById(R.id.details_input);
     	customscrollview=(CustomScrollView) findViewById(R.id.customscrollview);
	    details_share = (LinearLayout) findViewById(R.id.details_share);
     	details_share_fram = (LinearLayout) findViewById(R.id.details_share_fram);

	    details_share.setOnClickListener(this);
	    // The scroll view calls onInputCallback, which hides the keyboard and clears the reply
	    // target.
	    customscrollview.setInputCallback(this);
	    btn_send=(Button) findViewById(R.id.btn_send);
	    btn_send.setOnClickListener(this);
	    isfollow.setOnClickListener(this);
	    details_head.setOnClickListener(this);
	    details_collection_pic=(ImageView) findViewById(R.id.details_collection_pic);
	    details_praise_pic=(ImageView) findViewById(R.id.details_praise_pic);
	    details_praise_txt=(TextView) findViewById(R.id.details_praise_txt);
	    details_collection_txt=(TextView) findViewById(R.id.details_collection_txt);
	    details_comments_txt=(TextView) findViewById(R.id.details_comments_txt);
	    emoji_btn=(RadioButton) findViewById(R.id.emoji_btn);
	    emoji_btn.setOnClickListener(this);
	}
	/**
	 * The three-argument overload is for the main picture: once loaded, its real pixel size goes
	 * to showTable to place the labels. The tag parameter is not read.
	 */
	private  void showDetails(String imageAdd, View details_pic,String tag){
		ImageLoader.getInstance().displayImage(imageAdd,
				(ImageView)details_pic, ConstantsTool.optionsNone,new SimpleImageLoadingListener(){
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        	// loadedImage is the decoded bitmap, whose size may differ from the view's size;
        	// showTable needs the source size because stored label coordinates are in it.
        	clothWidth=loadedImage.getWidth();
    		clothHeight=loadedImage.getHeight();
       showTable(clothWidth,clothHeight);
        } 

		});
	}

	/**
	 * 设置待选数据
	 * @param clothWidth2
	 * @param clothHeight2
	 */
	private void showTable(int clothWidth2, int clothHeight2) {
		      // Places clothing and tag labels on the square overlay. Stored coordinates are in
		      // source-image pixels, so each is divided by imageWidth / screenWidth. For a 1080 px
		      // image on a 720 px screen the factor is 1.5, and x=540 becomes 360. Items without a
		      // location are not placed. Tags of an earlier detail load are removed first.
		      detailsItem_tab_fram.removeAllViews();
		      // Each item with a location adds one marker and then one label; leftView and
		      // rightView work on the last child of the overlay, so the marker must be added
		      // first.
		      if (clothes != null) for (ResultClothItemBean bean : clothes) {
				  String tagName = bean.getBrand();
			 if(bean.getLocation()!=null){	
				float multiple = (float)clothWidth2 / sWidth;
				int newX=(int) (bean.getLocation().getX()/multiple);
				int newY=(int) (bean.getLocation().getY()/multiple);
				
				inflater = LayoutInflater.from(context);
				inflater.inflate(R.layout.image_drop, null);
				detailsItem_tab_fram.addTextTag(newX, newY);
				// Fixes typeImg from the item's top category before leftView or rightView reads
				// it.
				final String type = bean.getCategory().getFcat().getName();
				setShowType(type);
			int	 d=bean.getLocation().getD();
			// d selects the side: 1 puts the label right of the marker, 0 left; any other value
			// leaves the marker with no label.
			if(d==1){
			   rightView(tagName);
			}else if(d==0){
			   leftView(tagName);
			}

				
				}
		}
	// Free-text tags follow the clothes on the same overlay, all with the generic more icon and
	// the same scaling.
	if(collocationBean.getTag()!=null){
	      tagTable=collocationBean.getTag();
		 for (TableBean bean: tagTable) {
			
		
		 
		  String tagName=bean.getValue();
    if(bean.getLocation()!=null){		
		
		 float multiple = (float)clothWidth2 / sWidth;
		 int newX=(int) (bean.getLocation().getX()/multiple);
			int newY=(int) (bean.getLocation().getY()/multiple);
			inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.image_drop, null);
			detailsItem_tab_fram.addTextTag(newX, newY);
			typeImg=R.drawable.am_more;
			int	 d=bean.getLocation().getD();
			if(d==1){
			   rightView(tagName);
			}else  if(d==0){
			   leftView(tagName);
			}

	    }
		}
	 }
	}
	/**
	 * Compares the category name with localized string resources; a name matching none leaves
	 * typeImg at the previous item's icon.
	 */
	private void setShowType(String type) {
		if (type.equals(getResources().getString(R.string.clothes_shoes)))
			typeImg = R.drawable.am_shoes;
		else if(type.equals(getResources().getString(R.string.clothes_skirt)))//skirt
			typeImg = R.drawable.am_skirt;
		else if(type.equals(getResources().getString(R.string.clothes_trousers)))//pants
			typeImg = R.drawable.am_pants;
		else if(type.equals(getResources().getString(R.string.clothes_coat)))//coat
			typeImg = R.drawable.am_shirt;
		else if(type.equals(getResources().getString(R.string.clothes_whole)))//suit
			typeImg = R.drawable.am_suit;
		else if(type.equals(getResources().getString(R.string.clothes_bag)))//bag
			typeImg = R.drawable.am_bag;
		else if(type.equals(getResources().getString(R.string.clothes_necklace)))//necklace
			typeImg = R.drawable.am_accelerate;
	}
	/**
	 * Puts the label before the marker. If the marker's left minus the label width is above zero,
	 * the children are reordered to label then marker and the left margin moves left by the label
	 * width so the marker keeps its place; otherwise rightView places it with tagFallback set.
	 */
	private void leftView(String tagName) {
		LinearLayout table = (LinearLayout) detailsItem_tab_fram
		 .getChildAt(detailsItem_tab_fram.getChildCount() - 1);
		inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.textview_item, null);
		TextView btn = (TextView) convertView.findViewById(R.id.textview_item);
		 btn.setText(tagName);
		 ImageView type_item = (ImageView) convertView.findViewById(R.id.type_imag_item);
		 type_item.setImageResource(typeImg);
		// Child 0 of the container is the marker view from addTextTag; its height centres the
		// taller label on it.
		View img = table.getChildAt(0);
		int newWidth = ViewWidth.getWidth(convertView);
		int newHeight = ViewWidth.getHeight(convertView);
		int dropHeight = ViewWidth.getHeight(img);
		int left = table.getLeft() - newWidth;
	   if(left>0){
		table.removeAllViews();
		 table.addView(convertView);
		 table.addView(img);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table
				.getLayoutParams();
		// Example: a marker at left 300 with a label 120 px wide gives a margin of 180, so the
		// label spans 180 to 300 and the marker keeps its x.
		layoutParams.leftMargin = table.getLeft() - newWidth;
		layoutParams.height = newHeight;
		// Centres the label on the marker and keeps it inside the square overlay. Example: top
		// 100, label height 60 and marker height 20 give 100 - 20 = 80; a negative result becomes
		// 0, and one above sWidth - 60 becomes sWidth - 60.
		layoutParams.topMargin = table.getTop()
				- (newHeight - dropHeight) / 2;
		if (layoutParams.topMargin < 0) {
			layoutParams.topMargin = 0;
		} else if (layoutParams.topMargin > sWidth - newHeight) {
			layoutParams.topMargin = sWidth - newHeight;
		}

		table.setLayoutParams(layoutParams);
		// The tag records the container's index among the overlay's children.
		table.setTag(detailsItem_tab_fram.getChildCount() - 1);
	   }else{
			// The flag stops rightView from calling leftView again, so a label that fits on
			// neither side still goes right instead of recursing without end.
			tagFallback=true;
			rightView(tagName);
			tagFallback=false;
	   }
	}
	/**
	 * Appends the label after the marker. If the marker's left plus the label width reaches
	 * sWidth, leftView is tried, unless leftView has already fallen back here; then the label
	 * goes on the right.
	 */
	private void rightView(String tagName) {

		LinearLayout table = (LinearLayout) detailsItem_tab_fram
		 .getChildAt(detailsItem_tab_fram.getChildCount() - 1);
		inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.textview_right_item, null);
		TextView btn = (TextView) convertView
				.findViewById(R.id.textview_item2);
		 btn.setText(tagName);
		 ImageView type_item = (ImageView) convertView.findViewById(R.id.type_imag_item2);
		 type_item.setImageResource(typeImg);
		View img = table.getChildAt(0);
		int newWidth = ViewWidth.getWidth(convertView);
		int newHeight = ViewWidth.getHeight(convertView);
		int dropHeight = ViewWidth.getHeight(img);
		// The label's width is added to the marker's left, not its right edge. Example: left 600
		// and width 150 on a 720 px screen give 750, which sends the label to leftView.
		int right = table.getLeft() + newWidth;
		 if(right<sWidth||tagFallback){
			table.addView(convertView);
		
			RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
			layoutParams.height = newHeight;
			layoutParams.topMargin = table.getTop()- (newHeight - dropHeight) / 2;
			if (layoutParams.topMargin < 0) {
				layoutParams.topMargin = 0;
			} else if (layoutParams.topMargin > sWidth - newHeight) {
				layoutParams.topMargin = sWidth - newHeight;
			}
			table.setLayoutParams(layoutParams);
			table.setTag(detailsItem_tab_fram.getChildCount() - 1);
		 }else{
			leftView(tagName);
		 }
	}
    /**
     * The two-argument overload only displays an image, used for the avatar, with the library's
     * other display options and no size callback.
     */
    private void showDetails(String imageAdd, ImageView view) {

		ImageLoader.getInstance()
				.displayImage(imageAdd, view, ConstantsTool.options);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.details_share:
			showShareDialog(details_share_fram);
			break;
		case R.id.top_back: 
			finish();
			 break;
		case R.id.btn_send: 
			// Empty input sends nothing; to_id is null before the first reply tap and "" after
			// hideKeyboard.
			if(details_input.getText().length()>0){

				CacheParams param=new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token, module, collocationBean.getId()+"", to_id,details_input.getText().toString()));
				mControler = new Controler(context, btn_send, 0, param, this,
						0);
			}
			break;
		case R.id.details_head: 
			Intent intent = new Intent(context, OtherUserActivity.class);
			intent.putExtra("userId", collocationBean.getUser().getId()+"");
			startActivity(intent);
			// Leaves this screen after opening the poster's profile activity.
			finish(); 
			break;
		case R.id.isfollow: 
			if (Constants.UserData.Access_token != null
					&& Constants.UserData.Access_token.length() > 0) {
				CacheParams param=new CacheParams(ApiUtils.Follow(Constants.UserData.Access_token, collocationBean.getUser().getId()+""));
				mControler = new Controler(context, isfollow, 0, param, this,
						0);
			}
			break;
		// Toggles the overlay of clothing and tag labels; MyAdapter sets the same toggle on the
		// pager pages.
		case R.id.details_pic: 
			if(detailsItem_tab_fram.getVisibility()==View.VISIBLE){
				detailsItem_tab_fram.setVisibility(View.GONE);
			}else{
				detailsItem_tab_fram.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.wchat_iv: 
			// Each share button sends the image that showShareDialog saved to picPath and then
			// closes the dialog; the result arrives in onComplete, onError or onCancel.
			ConstantsShare.getInstance().share_WxFriend(context,picPath,this);
			shareDialog.dismiss();
			break;
		case R.id.circle_iv: 
			ConstantsShare.getInstance().share_WxCircle(context,picPath,this);
			shareDialog.dismiss();
			break;
		case R.id.qq_iv: 
			ConstantsShare.getInstance().share_QQFriend(context,picPath,this);
			shareDialog.dismiss();
			break;
		case R.id.weibo_iv: 
			ConstantsShare.getInstance().share_Sine(context,picPath,this);
			shareDialog.dismiss();
			break;
		case R.id.qzone_iv:
			ConstantsShare.getInstance().share_Qzone(context,picPath,this);
			shareDialog.dismiss();
			break;
		case R.id.douban_iv:
			ConstantsShare.getInstance().share_DouBan(context,picPath,this);
			shareDialog.dismiss();
				 break; 
		default: 
			break;
		}
	}
	
	private void showShareDialog(LinearLayout share_fram) {
		// Opens the share sheet at the bottom, full width and wrapped in height; the six platform
		// buttons route back to onClick.
		shareDialog = new Dialog(context,
				R.style.shareDialog);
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
		 // The share image is made and saved right after the dialog opens, so picPath is set
		 // before any button in it can be tapped.
		 picPath=clipBitmapClass.saveImage(context, getViewBitmap(share_fram),0);
}
	/**
	 * Captures the share frame into the bitmap field, scales the watermark by captureWidth /
	 * logoWidth, and stacks it under the capture. Example: a 720 px capture and a 360 by 80 logo
	 * give a factor of 2, a 720 by 160 logo, and a 720 by (h + 160) result.
	 */
	private Bitmap getViewBitmap(LinearLayout share_fram) {
		Bitmap bootomBit;
		
		 loadBitmapFromView(share_fram);
		 bootomBit=BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);
		float bottomW=bootomBit.getWidth();
		float bottomH=bootomBit.getHeight();
		float rat=bitmap.getWidth()/bottomW;
		 Matrix matrix = new Matrix();
	     matrix.postScale(rat,rat);
	     newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int)bottomW, (int)bottomH, matrix, true);
	     int shareW=bitmap.getWidth();
		 int shareH=bitmap.getHeight()+newBootom.getHeight();
		result = Bitmap.createBitmap(shareW, shareH,
				Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(result);
		 canvas.drawBitmap(bitmap, 0, 0, null);  
		 canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
		
		return result; 
	}

	/** 
	 * 通过view 生成Bitmap 并保存到 bitmap 字段,可以用于生成图片分享
	 *  
	 * @param v 
	 */ 
	private void loadBitmapFromView(View v) {  
		    // A null view leaves the bitmap field as it was, and getViewBitmap then reads that
		    // older value.
		    if (null == v) {  
		        return;  
		    }  
		  
		    int w = v.getWidth();  
		    int h = v.getHeight(); 
		    // Bitmap.createBitmap throws IllegalArgumentException for zero width or height, so the
		    // view must already be laid out.
		    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
		    Canvas c = new Canvas(bitmap);   
		  
		    v.draw(c);  
		  
		  
		}
	
	/**
	 * Reads the current state from the heart's background: the normal drawable's constant state
	 * means not liked, so index 1 likes, and anything else sends index 0 to unlike. onCallback's
	 * details_praise_pic branch reads that number back as id to pick the new background.
	 */
	public void setPraise(View v){
		CacheParams param;
		int index;
		if(details_praise_pic.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.home_praise_normal).getConstantState())){
		    index=1;
		    param=new CacheParams(ApiUtils.Like(Constants.UserData.Access_token, module, collocationBean.getId()+""));
		}else{			
			index=0;
			param=new CacheParams(ApiUtils.LikeDelete(Constants.UserData.Access_token, module, collocationBean.getId()+""));
			}
		mControler = new Controler(context, details_praise_pic,index, param, this,
				0);
	}
	/**
	 * Same pattern as setPraise for the collection star: index 1 adds the collection, index 0
	 * removes it, and onCallback sets the background by that value.
	 */
	public void setCollection(View v){
		CacheParams param;
		int index;
		if(details_collection_pic.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.home_collection_nomral).getConstantState())){
			index=1;
		    param=new CacheParams(ApiUtils.Collection(Constants.UserData.Access_token, module, collocationBean.getId()+""));
		}else{			
			index=0;
		    param=new CacheParams(ApiUtils.CollectionDelete(Constants.UserData.Access_token, module, collocationBean.getId()+""));
			}
		mControler = new Controler(context, details_collection_pic, index, param, this,
				0);
	}


	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
	    		// The row position travels as the request's index and is what onCallback's
	    		// none_comments branch passes to deleteItem; the server request itself uses the
	    		// comment id.
	    		CacheParams param=new CacheParams(ApiUtils.ReplyDelete(Constants.UserData.Access_token, commentListData.get(position).getId()));
				mControler = new Controler(context, none_comments, position, param, this,
						0);
		// Returning false leaves the menu's closing to the list's default behaviour.
		return false;
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,String result, int fragment) {
		 // When ActivityUtils reports the reply as not usable the progress view is hidden, but
		 // parsing still goes on below.
		 boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params,
				result);
			if (!safe) {
				showProgress(mProgressView, false);
			}
			try {
				JSONObject json = new JSONObject(result);
				// code 0 runs the branch for the view that sent the request; code 1 shows msg and
				// closes the screen; other codes are ignored. A JSON or parse failure ends in the
				// empty catch at the end, leaving the screen as it was.
				int code = json.getInt("code");
				String msg = json.getString("msg");
				Gson gson;
				if (code == 0) {
					switch (view.getId()) {
					case R.id.none_comments:
						// id here is the row position given in onMenuItemClick; the count shown is
						// read from commentListData after the delete, and the empty image returns
						// at zero.
						commentsAdapter.deleteItem(id);
						details_comments_txt.setText(commentListData.size()+"");
						if(commentListData.size()==0)
						  none_comments.setVisibility(View.VISIBLE);
						break;
					case R.id.details_head:
						customscrollview.setVisibility(View.VISIBLE);
	        			// msg holds the collocation as a JSON string; showData then renders it and
	        			// starts the comments request and picture load.
	        			Type type = new TypeToken<ResultCollocationBean>(){}.getType();
		    	        gson=new Gson();
		    	        collocationBean = gson.fromJson(msg, type);
		    	        showData();
					   // The pager list is requested only until it has parsed once; after that,
					   // page changes reuse the pages already built.
					   if(firstLogin)
				        getViewPagerCollocation();
						break;
					case R.id.isfollow:
						collocationBean.setIs_follow(1);
						 isfollow.setVisibility(View.GONE);
						collocation_time.setVisibility(View.VISIBLE);
						break;
					case R.id.viewPager:
				        try {
				        	Type type1 = new TypeToken<ResultCollocationListBean>(){}.getType();
				        	gson=new Gson();
				        	newResultCollocation = gson.fromJson(msg, type1);
						} catch (Exception e) {
						}
						// Cleared only once the list has parsed; until then later detail loads
						// fetch it again.
						if(newResultCollocation!=null&&newResultCollocation.getList()!=null){
						firstLogin=false;
				        	setDataViewPage(newResultCollocation);
						}
						break;
					case R.id.details_praise_pic:
					     if(id==1)
						  details_praise_pic.setBackgroundResource(R.drawable.home_praise_selected);
					     else
							  details_praise_pic.setBackgroundResource(R.drawable.home_praise_normal);
					    	 // After the icon is set, the new like count is read from msg and the
					    	 // same-style grid is requested again.
					    	 JSONObject  praise=new JSONObject(msg);
					    	 String		count=praise.getString("like_count");
					    	 details_praise_txt.setText(count);
						getLikeList();
						break;
					case R.id.details_collection_pic:
				     if(id==1)
					  details_collection_pic.setBackgroundResource(R.drawable.home_collection_selected);
				     else
						  details_collection_pic.setBackgroundResource(R.drawable.home_collection_nomral);
						break;
					case R.id.layout_same:
						SameBegBean sameBegBean=new SameBegBean();
						Type type1 = new TypeToken<SameBegBean>() {}.getType();
						gson = new Gson();
						sameBegBean = gson.fromJson(msg, type1);
						setSameBeg( sameBegBean);
						break;
					case R.id.btn_send: 
			            JSONObject obItem = new JSONObject(msg);
			            Type typeCom = new TypeToken<UserShineInfo>() {}.getType();
			            Gson gsonCom = new Gson();
		         		CommentsBean itemBean= new CommentsBean();
		         		itemBean.setId(obItem.getString("id"));
		         		itemBean.setTo_id(obItem.getString("to_id"));
		         		itemBean.setModule(obItem.getString("module"));
		         		itemBean.setModule_id(obItem.getString("module_id"));
		         		itemBean.setContent(obItem.getString("content"));
		         		itemBean.setCreate_time(obItem.getString("create_time"));
		         		itemBean.setUpdate_time(obItem.getString("update_time"));
		         		itemBean.setCan_delete(1);
		         		// The sender and the optional reply target are nested JSON strings parsed
		         		// into UserShineInfo; an empty to_user means a top-level comment.
		         		UserShineInfo user = gsonCom.fromJson(obItem.getString("user"), typeCom);
		         		itemBean.setUser(user);
		         		if(obItem.getString("to_user")!=null&&obItem.getString("to_user").length()>0){
				         		UserShineInfo to_user = gsonCom.fromJson(obItem.getString("to_user"), typeCom);
				         		itemBean.setTo_user(to_user);
		         		}else{
				         		itemBean.setTo_user(null);
		         		}
		         			// New comments go in at index 0, so the newest appears on top without
		         			// reloading the list.
		         			commentListData.add(0,itemBean);
			         		commentsAdapter.notifyDataSetChanged();
			         		details_comments_txt.setText(commentListData.size()+"");
			         		if(none_comments.getVisibility()==View.VISIBLE){
								none_comments.setVisibility(View.GONE);
			         			comments_list.setVisibility(View.VISIBLE);
			         		}
			         		// Sending clears the input, the hint and the reply target, so the next
			         		// comment starts fresh.
			         		hideKeyboard();
						break;
					case R.id.comments_list: 
	        			setShowComments( msg);
						break;

					default:
						break;
					}
				
				} else if (code == 1) {
					Toast.makeText(context, msg, 3000)
							.show();
					finish();
				}

			} catch (Exception ex) {

			}
		
		
	}

	private void setShowComments(String msg) {
		Type type = new TypeToken<CommentListBean>() {}.getType();
        Gson gson = new Gson();
        // Appends to the list that showData cleared and handed to the adapter; an empty or missing
        // list leaves the views unchanged.
        CommentListBean ListBean = gson.fromJson(msg, type);
        	if(ListBean!=null&&ListBean.getList()!=null){
	        	commentListData.addAll(ListBean.getList());
	        	if(commentListData.size()>0){
	        		commentsAdapter.notifyDataSetChanged();
	        		details_comments_txt.setText(commentListData.size()+"");
	        	}
		        if(commentListData.size()>0){
		        	comments_list.setVisibility(View.VISIBLE);
		        	none_comments.setVisibility(View.GONE);

		        }
		}
	}


  
	
	
	  /**
	   * Tapping another user's comment makes it the reply target. The hint shows their name, to_id
	   * holds the comment id, and the keyboard is forced up only while the window's soft input
	   * mode is hidden. Tapping one's own comment does nothing. Taps in the clothing list open
	   * the item, except clothes with seen 0; other lists are ignored here.
	   */
	  @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent==comments_list){
	    	 // Comparing the comment author's id with the viewer's id blocks replying to oneself.
	    	 if(commentListData.get(position).getUser().getId()!=Constants.UserData.id){
			 details_input.setHint(getResources().getString(R.string.comment_reply)+commentListData.get(position).getUser().getUsername());
			 if( getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN )
			    {
			      manager.showSoftInput(details_input,InputMethodManager.SHOW_FORCED);
			      isShowInput=true;
			    }
			 to_id=commentListData.get(position).getId();
	    	 }
		}else if(parent==details_list){
			if(clothes.get(position).getSeen()!=0){
				 Intent intent = new Intent(context,
						 DetailsItemActivity.class);
				 intent.putExtra("clothbean", clothes.get(position).getId()+"");
				 startActivity(intent);
			}else{
				Toast.makeText(context, "用户没有公开该单品", 3000).show();
			}
		}
	}
	 /**
	  * Converts density-independent pixels with the display metrics. Example: at density 2.0, the
	  * 90 dp delete button becomes 180 px.
	  */
	 private int dp2px(int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					getResources().getDisplayMetrics());
		}
	
	@Override
	public void create(SwipeMenu menu) {
		// Every comment row gets one swipe action, a red 90 dp delete button; onMenuItemClick
		// handles it.
		SwipeMenuItem openItem = new SwipeMenuItem(context);
		openItem.setBackground(R.color.red_color);
		openItem.setWidth(dp2px(90));
		openItem.setTitle(context.getResources().getString(R.string.delete));
		openItem.setTitleSize(18);
		openItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(openItem);
		
	}
private void hideKeyboard(){
	
	// Resets the input, hint and reply target together, so no half-reset reply state stays after
	// sending or scrolling.
	details_input.setText("");
	details_input.setHint("");
	to_id="";
	manager.hideSoftInputFromWindow(details_input.getWindowToken(),0);
	isShowInput=false;
	
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back closes the screen straight away and the event is consumed.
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
public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
	 // On every share outcome the three bitmaps of the share image are dropped so they can be
	 // reclaimed.
	 bitmap=null;
  	result =null;
	newBootom=null;
}

@Override
public void onError(Platform platform, int arg1, Throwable arg2) {
	 bitmap=null;
  	result =null;
	newBootom=null;
	Toast.makeText(context, getResources().getString(R.string.share_failure), 3000).show();
}
private void deLeteFile(String stringPath) {
	if(stringPath.length()>0){
		File	 file=new File(stringPath);
	 	if(file.exists())
	 		file.delete();	
	}
	
}
@Override
public void onCancel(Platform platform, int arg1) {
	 bitmap=null;
  	result =null;
	newBootom=null;
	Toast.makeText(context, getResources().getString(R.string.share_cancel), 3000).show();
}
private void init()
{
	if(_eBeans==null)
		return;
	if(details_input==null){
		return;
	}
	new LinkedList<GridView>();
	
	int pageNum = (_eBeans.size()/20)+1;
	if(this == null)
		return;
	for (int i = 0; i < pageNum; i++)
	{
		final EmojiAdapter _sAdpater = new EmojiAdapter(_eBeans, this);
		page_gridview.setAdapter(_sAdpater);
		page_gridview.setSelector(getResources().getDrawable(R.drawable.selector_emojiclick_gray)); //设置按下项的背景
		page_gridview.setTag(i);
		page_gridview.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,	View paramView, int paramInt, long paramLong) 
			{
				int lastIndex = page_gridview.getLastVisiblePosition();
				if(paramInt == lastIndex)
				{
					setOnDeletaCilck();
				}
				else
				{
					EmojiBean bean = _sAdpater.getItem(paramInt);
					String key = bean.getName();
					int id = bean.getResId();
					ImageSpan imageSpan = new ImageSpan(getExpressionDrawable(id));
					int index = details_input.getSelectionStart();
					Editable editable = details_input.getEditableText();
					int end = index+key.length();
					editable.insert(index, key);
					editable.setSpan(imageSpan, index, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		});
	}
}
/**
 * Draws the resource at a fixed 35 by 35 px bounds, whatever its decoded size.
 */
private final Drawable getExpressionDrawable(int resId)
{
    Bitmap bmp = BitmapFactory.decodeResource(DetailsActivity.this.getResources(), resId);
	BitmapDrawable drawable = new BitmapDrawable(bmp);
    drawable.setBounds(0, 0, 35, 35);
	return drawable;
}
private void setOnDeletaCilck() {
	if(details_input!=null){
		// Sends a delete key press to the input, removing one character or span at the cursor as
		// the keyboard would.
		KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		details_input.onKeyDown(KeyEvent.KEYCODE_DEL,keyEventDown);
	}
}
	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls share mPageName, so each visit is counted between onResume
		// and onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Page 0 is the view made in initViewPager for the collocation this screen opened with.
	 * setDataViewPage appends one view for each list entry whose id differs from that one.
	 * Selecting a page takes the id that setDataViewPage recorded for it, then reloads the
	 * details and the same-style grid for it.
	 */
	@Override
	public void onPageSelected(int position) {
		// showData loads the first picture into details_pic1, so pointing it at the selected page
		// makes the next detail load fill that page.
		details_pic1=mImageViews.get(position);
		// Positions past pageIds keep the current collecId; details and the same-style grid are
		// then fetched again for whichever id stands.
		if(position<pageIds.size()){
		collecId=pageIds.get(position);
		}
		initData();
		initGridView();
		
	}

	/**
	 * view 页面适配器
	 *
	 */
	public class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The page count equals the views built so far: 1 at first, then 1 plus the other
			// collocations from setDataViewPage.
			return mImageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			// Sets a click listener on the page view on every identity check, so tapping any page
			// toggles the label overlay.
			arg0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(detailsItem_tab_fram.getVisibility()==View.VISIBLE){
						detailsItem_tab_fram.setVisibility(View.GONE);
					}else{
						detailsItem_tab_fram.setVisibility(View.VISIBLE);
					}
					
				}
			});
			// Each page's object is its own view, so identity decides the match.
			return arg0==arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mImageViews.get(position%mImageViews.size()));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mImageViews.get(position%mImageViews.size()),0);
			
			// positionIndex holds the last position instantiated, which may be a neighbour
			// preloaded by the pager rather than the page shown.
			positionIndex=position;
		
			return mImageViews.get(position%mImageViews.size());
		}
		
	}
		
}
