/*
 * Shows an existing outfit photo with its clothing and text markers so the user can move, add or
 * delete them, then saves the edited outfit. initData requests the outfit details, and onCallback
 * turns the reply into upListBean entries, loads the photo and places markers scaled from photo
 * pixels to the square screen-wide frame. Entry i of upListBean is expected to match child i of
 * suspensionTable; position, direction and delete handling all index both by that position.
 * Publishing converts marker positions back to photo pixels, walks upListBean with sendCount to
 * upload any item lacking an id, then sends the whole outfit and finishes with result 1000.
 */
package com.tellavo.shine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AddItemAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.frame.ViewWidth;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.TableBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.ArcMenu;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.ScrollViewListView;
import com.tellavo.shine.view.TableFramView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCollocationActivity extends AbsEncActivity implements
		View.OnClickListener, View.OnTouchListener, ArcMenu.OnMenuItemClickListener,
		TableFramView.OnTagLongClickLisenter, Callback.ICallback, TextWatcher,TableFramView.OnSetDirectionClickLisenter {
	/**
	 * Intent extra key that tells ClothesTypeActivity which clothing category (1 to 7) was picked
	 * in the arc menu.
	 */
	private String CLOTHESTAPY = "CLOTHESTAPY";
	private ImageView collocation_image;// 搭配图
	private RelativeLayout.LayoutParams params;
	private ArcMenu arcMenu;
	private RelativeLayout.LayoutParams arcmenu_parems;
	private TableFramView suspensionTable;// table框架
	private ImageView tag_type;// 标签类型图标
	private TextView collocation_top_title,collocation_title;// 标题
	private EditText table_et;// 标签
	/**
	 * Touch point where the newest marker was placed on the photo.
	 */
	private int startX, startY;
	private LayoutInflater inflater;
	private Button published_txt;
	private int INTENTVALUE = 2;
	private String picPath;// 图片路径
	/**
	 * Items and text tags of the outfit, in marker order; clothing entries carry an id and text
	 * tags carry a value, which is how startUploadPic decides what still needs uploading.
	 */
	private List<UploadClothItemBean> upListBean = new ArrayList<UploadClothItemBean>();// 待上传的单品和标签
	private UploadClothItemBean itemBean;
	private RelativeLayout collocation_delete;
	private LinearLayout linear_fram;

	private RelativeLayout.LayoutParams sTable_parems;

	private boolean isClothes = true;
	
	private CancelDialogBuilder cancel_dialogBuilder;
	private ScrollViewListView item_listview;// item衣服的listview
	private AddItemAdapter itemAdapter;// item衣服的adapter
	/**
	 * Drawable used for the icon of the next label built by leftView, rightView or showTypeTable;
	 * set by the menu choice, by setShowType or by a returned item before a label is built.
	 */
	private int typeImg;
    private EditText describe_et;
    private TextView describe_remind;
    
    private ScrollView add_collcation_scroll;

    private ViewWidth viewWidth=new ViewWidth();
    /**
     * Measured height of a marker's dot view, refreshed by leftView and rightView and used by
     * setClothesPositinXY to find the dot's centre.
     */
    private int dropHeight=0;
    private Context context;
    private ResultCollocationBean intentBean;
    /**
     * Request ids passed to Controler; onCallback compares them against its id argument to tell
     * the replies apart.
     */
    private int GETKEY=1000;
    private int GETQINIUID=2000;
    private int SENDONEATTRIBUTE=3000;
    private int SENDCOLLOCATION=4000;
    /**
     * Index in upListBean of the item being handled by the upload chain; -1 before the first step,
     * so the first increment lands on 0.
     */
    private int sendCount=-1;
    /**
     * Screen width in pixels; the photo, arc menu and marker frame are all this many pixels tall
     * and wide.
     */
    private int wScreen;
    /**
     * Pixel size of the loaded photo; the ratio clothWidth / wScreen converts between photo and
     * screen coordinates.
     */
    int clothWidth;
    int clothHeight;
    private String colloctionId;
    private List<ResultClothItemBean> clothes;
    private List<TableBean> tagTable;
    /**
     * Result code of the last accepted child screen (2000 item, 4000 text tag); showTypeTable uses
     * it to decide whether to update the last entry or add a new tag entry.
     */
    private int codeResult=-1;
    /**
     * Gate for the upload chain; cleared when the progress dialog is dismissed with the back key
     * so later steps stop.
     */
    private boolean isupLoad=false;
    private Button add_item;
    
    private ProgressDialog uploadproDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, because initData resizes the layout params that
		// initViews reads.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_addcollocation);
		context=this;
		initViews();
	   initData();
	}
	@Override
	public void initViews(){
		collocation_top_title=(TextView) findViewById(R.id.collocation_top_title);
		collocation_top_title.setText(getResources().getString(R.string.edit_txt_dapei));
		add_collcation_scroll=(ScrollView) findViewById(R.id.add_collcation_scroll);
		collocation_title=(TextView) findViewById(R.id.collocation_title);
		describe_et=(EditText) findViewById(R.id.describe_et);
		collocation_image = (ImageView) findViewById(R.id.collocation_image);
		published_txt=(Button) findViewById(R.id.published_txt);
		
		arcMenu = (ArcMenu) findViewById(R.id.collocation_arcmenu);
		suspensionTable = (TableFramView) findViewById(R.id.suspensionTable);
		item_listview=(ScrollViewListView) findViewById(R.id.item_listview);
        add_item=(Button) findViewById(R.id.add_item);
		collocation_delete=(RelativeLayout) findViewById(R.id.collocation_delete);
		describe_remind=(TextView) findViewById(R.id.describe_remind);
		findViewById(R.id.collocation_back).setOnClickListener(this);
		collocation_delete.setVisibility(View.VISIBLE);
		
		published_txt.setOnClickListener(this);
		arcMenu.setOnMenuItemClickListener(this);
		collocation_image.setOnTouchListener(this);
		
		suspensionTable.setOnTagLongClickLisenter(this);
		suspensionTable.setOnDirectionLisenter(this);
		
		describe_et.addTextChangedListener(this);
		params = (RelativeLayout.LayoutParams) collocation_image
				.getLayoutParams();
		arcmenu_parems = (RelativeLayout.LayoutParams) arcMenu.getLayoutParams();
	
		sTable_parems = (RelativeLayout.LayoutParams) suspensionTable
				.getLayoutParams();
	}
	@Override
	public void initData() {
		if (SysApplication.getInstance().getColorMap() == null) {
			SysApplication.getInstance().setColorMap();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Setting every height to the screen width makes the photo, marker frame and arc menu
		// square and overlapping, so a touch point in one maps to the same point in the others.
		sTable_parems.height = wm.getDefaultDisplay().getWidth();
		params.height = wm.getDefaultDisplay().getWidth();

		arcmenu_parems.height = wm.getDefaultDisplay().getWidth();
		wScreen=wm.getDefaultDisplay().getWidth();

		inflater = LayoutInflater.from(context);
		picPath=getIntent().getStringExtra("picpath");
		collocation_image.setLayoutParams(params);
		arcMenu.setLayoutParams(arcmenu_parems);
		suspensionTable.setLayoutParams(sTable_parems);
		
		// The adapter shares upListBean, so any change to the list shows after
		// notifyDataSetChanged.
		itemAdapter=new AddItemAdapter(context, upListBean);
		itemAdapter.setTabFram(suspensionTable);
		itemAdapter.setAdd_item(add_item);
		item_listview.setAdapter(itemAdapter);
		colloctionId=getIntent().getStringExtra("collocationbean");
		CacheParams param=new CacheParams(ApiUtils.MatchItem(Constants.UserData.Access_token,colloctionId));
 		mControler=new Controler(context, suspensionTable, 0, param, ModifyCollocationActivity.this, 0);
		
	}
	
	/**
	 * 添加衣服的bean
	 */
	private void setClothesBean(){
		for(ResultClothItemBean itemBean:clothes){
			UploadClothItemBean uploadItem=new UploadClothItemBean();
			uploadItem.setId(itemBean.getId()+"");
			uploadItem.setBrand(itemBean.getBrand());
			uploadItem.setTypeName(itemBean.getCategory().getName());
			uploadItem.setColor(itemBean.getColor());
			if(itemBean.getLocation()!=null){
				uploadItem.setX(itemBean.getLocation().getX()+"");
				uploadItem.setY(itemBean.getLocation().getY()+"");
				uploadItem.setD(itemBean.getLocation().getD()+"");
			}
			if(itemBean.getPic()!=null&&itemBean.getPic().size()>0){
				uploadItem.setLocal_path(itemBean.getPic().get(0));
			}
			upListBean.add(uploadItem);
		}
		itemAdapter.notifyDataSetChanged();
		
		if(tagTable!=null){
			for(TableBean tableItem:tagTable){
				UploadClothItemBean tableup=new UploadClothItemBean();
				tableup.setValue(tableItem.getValue());
				tableup.setX(tableItem.getLocation().getX()+"");
				tableup.setY(tableItem.getLocation().getY()+"");
				tableup.setD(tableItem.getLocation().getD()+"");
				upListBean.add(tableup);
				
			}
		}
	}
	/**
	 * 显示图片的details
	 * 
	 * @param imageAdd
	 */
	private void showDetails(String imageAdd){
		// Sizes of the loaded bitmap are needed to scale marker positions, so markers are only
		// placed once loading completes.
		ImageLoader.getInstance().displayImage(imageAdd, collocation_image, ConstantsTool.optionsNone, new SimpleImageLoadingListener() {
			// A new listener is made for each call, so this list starts empty and the fade plays
			// the first time each URI completes within this call.
			final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					clothWidth=loadedImage.getWidth();
					clothHeight=loadedImage.getHeight();
					
					showTable(clothWidth,clothHeight);
					
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		});

	}
	/**
	 * Adds one marker per located clothing item and then per located tag, dividing stored photo
	 * coordinates by clothWidth / wScreen. Example: photo 2160 wide on a 1080 screen gives 2.0, so
	 * a stored x of 800 is drawn at 400. Direction 1 puts the label right of the dot, 0 to its
	 * left, and any other value adds only the dot.
	 */
	private void showTable(int clothWidth,int clothHeight){
		for(ResultClothItemBean clothItemBean:clothes){
           String brandName=clothItemBean.getBrand();
           
           if(clothItemBean.getLocation()!=null){
        		float multiple=((float)clothWidth/wScreen); 
				int newX=Math.round(clothItemBean.getLocation().getX()/multiple);
				int newY=Math.round(clothItemBean.getLocation().getY()/multiple);
				
	    	    suspensionTable.addTextTag(newX, newY);
	    	    
	    	    String type = clothItemBean.getCategory().getFcat().getName();
				// Picks the icon from the parent category name before the label is built, since
				// leftView and rightView read typeImg.
				setShowType(type);
				int d=clothItemBean.getLocation().getD();
				if(d==1){
					rightView(brandName);
				}else if(d==0){
					leftView(brandName);
				}
           }
		}
		if(tagTable!=null){
			for(TableBean tagItem:tagTable){
				String tagName=tagItem.getValue();
				if(tagItem.getLocation()!=null){
					float multiple=((float)clothWidth/wScreen); 
					int newX=Math.round(tagItem.getLocation().getX()/multiple);
					int newY=Math.round(tagItem.getLocation().getY()/multiple);
					
		    	    suspensionTable.addTextTag(newX, newY);
		    	    // Text tags always use the generic icon, unlike clothing whose icon comes from
		    	    // its category.
		    	    typeImg=R.drawable.am_more;
		    	    int d=tagItem.getLocation().getD();
		    	    if(d==1){
		    	    	rightView(tagName);
		    	    }else if(d==0){
		    	    	leftView(tagName);
		    	    }
		    	    
				}
			}
		}
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collocation_back:
			finish();
			break;
		case R.id.published_txt:
			// Positions must be converted before the chain starts, because the final request sends
			// upListBean as it stands.
			setClothesPositinXY();
			isupLoad=true;
			// Resetting to -1 makes each publish walk the whole list from index 0 again.
			sendCount=-1;
			startUploadPic();
		
			break;
		
		}

	}
	/**
	 * 
	 * 把坐标转化为原图添加
	 */
	private void setClothesPositinXY(){
		if(suspensionTable.getChildCount()>=1){
			int childHeight=suspensionTable.getChildAt(0).getHeight();
		for(int i=0;i<suspensionTable.getChildCount();i++){
			float x=0, y=0;
			if(upListBean.get(i).getD().equals("0")){
				  x=suspensionTable.getChildAt(i).getRight();
				  y=suspensionTable.getChildAt(i).getTop();
				 x=x-dropHeight/2;
				 y=y+childHeight/2;
			}else if(upListBean.get(i).getD().equals("1")){
				x=suspensionTable.getChildAt(i).getLeft();
				y=suspensionTable.getChildAt(i).getTop();
				x=x+dropHeight/2;
				 y=y+childHeight/2;
			}
				 float multiple=((float)clothWidth/wScreen); 
				int newX=Math.round(x*multiple);
				int newY=Math.round(y*multiple);
				upListBean.get(i).setX(newX+"");
				upListBean.get(i).setY(newY+"");
			}
		
		}
	}
	
	/**
	 * Recursive step of the upload chain: each call advances sendCount by one. Entries with a tag
	 * value or an existing id need no request and recurse at once; others call sendShineFile, and
	 * onCallback recurses after the reply. With 3 entries, sendCount goes 0, 1, 2, and on the next
	 * call 2 is not below 2, so the outfit itself is sent.
	 */
	private void startUploadPic(){
		if(isupLoad){
		if (upListBean.size() > 0 && sendCount < upListBean.size() - 1) {
			// Shows the progress dialog only once for the whole chain, not on every step.
			if(uploadproDialog==null||!uploadproDialog.isShowing()){
				uploadproDialog = ProgressDialog.show(context, "", "正在上传图片....");
				uploadproDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
					                     KeyEvent event) {
						// Dismissing with back also clears isupLoad, so a reply still in flight
						// will not restart the chain.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (uploadproDialog.isShowing()) {
								uploadproDialog.dismiss();
								isupLoad=false;
							}
						}
						return false;
					}
				});
			}
				sendCount++;
				if(upListBean.get(sendCount).getValue()!=null&&upListBean.get(sendCount).getValue().length()>0){
					
					startUploadPic();
				}else{
					if(upListBean.get(sendCount).getId()!=null&&upListBean.get(sendCount).getId().length()>0){
						
						startUploadPic();
					}else{		
						// The picture argument is empty, so only the item's text fields are
						// uploaded.
						sendShineFile("");
					}
					
				}
		} else {
			
			sendCollShineFile();	
		}
	}
	}
	
	
	/**
	 * 请求文件上传接口
	 * 
	 * @param filePath 文件路径
	 * @param uploadType 上传类型
	 */
	private void sendItemCloth(String filePath,String uploadType) {
		String fileName=filePath.substring(filePath.lastIndexOf("/")+1);
		if(Constants.UserData.Access_token!=null){
			CacheParams param=new CacheParams(ApiUtils.File(Constants.UserData.Access_token,uploadType,fileName));
			mControler = new Controler(context, published_txt, GETKEY, param, this,0);
		}
		
	}
	
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragment) {
		// A failed pre-check only hides the progress view; parsing below still runs and relies on
		// parsingJson returning null for an unusable reply.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		String content = ConstantsTool.parsingJson(result);
		if (content != null) {
			// Reply to the detail request from initData. A null bean or null clothing list stops
			// here, so no markers or list entries are built.
			if (view.getId() == R.id.suspensionTable) {// 加载搭配详情
				Type type = new TypeToken<ResultCollocationBean>() {
				}.getType();
				Gson gson = new Gson();
				intentBean = gson.fromJson(content, type);
				if (intentBean == null||intentBean.getClothes()==null){
					return;
				}

				clothes=intentBean.getClothes();
				if(clothes.size()>0){
					// The add button is hidden once the outfit already has clothing.
					add_item.setVisibility(View.GONE);
				}
				tagTable=intentBean.getTag();
				setClothesBean();
				showDetails(intentBean.getPic().get(0));
				if(intentBean.getDescription().length()>0){
					describe_et.setText(intentBean.getDescription());
				}
			
				
			}
			// Reply to the delete request from deleteMatch, identified by the view passed to the
			// Controler rather than by the id.
			if (view.getId() == R.id.collocation_delete) {//删除
				cancel_dialogBuilder.dismiss();
				finish();
				Toast.makeText(context, "删除成功", 3000).show();
			}
			if (id == SENDONEATTRIBUTE) {
				try {
					// The raw result is read again here: code 0 means success and msg holds a JSON
					// string whose id is stored on the current entry before the chain moves on.
					// Any other code leaves the chain stopped at this entry.
					JSONObject json=new JSONObject(result);
					int code=json.getInt("code");
					if(code==0){
					    String msg=json.getString("msg");
					    JSONObject getId=new JSONObject(msg);
					    upListBean.get(sendCount).setId(getId.get("id")+"");
					    startUploadPic();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(id==SENDCOLLOCATION){
				// The screen closes only while the progress dialog is still showing; after a
				// back-key dismissal the reply is ignored.
				if(uploadproDialog!=null&&uploadproDialog.isShowing()){
					uploadproDialog.dismiss();
					setResult(1000);
					finish();
				}
				
			}

		}
	}
	/**
	 * Final step of publishing: sends the outfit id, description text and the full upListBean,
	 * including coordinates and directions, under SENDCOLLOCATION. Skipped with no access token.
	 */
	private void sendCollShineFile(){
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.MatchPut(
					Constants.UserData.Access_token,intentBean.getId()+"",describe_et.getText().toString(),upListBean,"",""));
			mControler = new Controler(context, published_txt, SENDCOLLOCATION, param,
					this, 0);
		}
		
	}
	/**
	 * 上传单品衣服
	 * @param qiNiuPic
	 */
	private void sendShineFile(String qiNiuPic){
		UploadClothItemBean upItemBean=upListBean.get(sendCount);
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.Clothes(
					Constants.UserData.Access_token, qiNiuPic, upItemBean.getDescription(), upItemBean.getTag(), 
					upItemBean.getBrand(), upItemBean.getColor(), upItemBean.getCategory(), upItemBean.getPrice(), 
					upItemBean.getUrl()
					, upItemBean.getIs_clothes(), upItemBean.getSeen()));
			mControler = new Controler(context, published_txt, SENDONEATTRIBUTE, param,
					this, 0);
		}
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (arcMenu.getVisibility() == View.INVISIBLE) {
				startX = (int) event.getX();
				startY = (int) event.getY();
				suspensionTable.addTextTag(startX, startY);
				arcMenu.showView();
			} else {
				arcMenu.toggleMenu(500);
				
				suspensionTable
						.removeView(suspensionTable.getChildAt(suspensionTable
								.getChildCount() - 1));
			}
		}
		return true;
	}
	@Override
	public void onMenuClick(View view, int pos) {
		// Position 0 asks for a text tag and expects result code 4000; every other position asks
		// for a clothing item and expects 2000. Positions 1 to 7 pass the category and set the
		// matching icon; 8 opens the wardrobe guide screen instead.
		if(pos==0){
			typeImg=R.drawable.am_more;
			Intent intent = new Intent(context,
					ClothesTableActivity.class);
			startActivityForResult(intent, 4000);
			
		}else{
			Intent intent = new Intent(context,
					ClothesTypeActivity.class);
			
			switch (pos) {
			case 1:
				intent.putExtra(CLOTHESTAPY, 1);
				typeImg=R.drawable.am_shoes;
				break;
			case 2:
				intent.putExtra(CLOTHESTAPY, 2);
				typeImg=R.drawable.am_skirt;
				break;
			case 3:
				intent.putExtra(CLOTHESTAPY, 3);
				typeImg=R.drawable.am_pants;
				break;
			case 4:
				intent.putExtra(CLOTHESTAPY, 4);
				typeImg=R.drawable.am_shirt;
				break;
			case 5:
				intent.putExtra(CLOTHESTAPY, 5);
				typeImg=R.drawable.am_suit;
				break;
			case 6:
				intent.putExtra(CLOTHESTAPY, 6);
				typeImg=R.drawable.am_bag;
				break;
			case 7:
				intent.putExtra(CLOTHESTAPY, 7);
				typeImg=R.drawable.am_accelerate;
				break;
			case 8:
				intent=new Intent(context, GuideTypeActivity.class);	
				intent.putExtra("clothbean", 7000);	
				intent.putExtra("tag", 2000);	
				intent.putExtra("guidtype", getResources().getString(R.string.wardrobe));
				break;
			default:
				break;
			}
			startActivityForResult(intent, 2000);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code the child screen set, not on the request code. A matching
		// code without data, or any other result for request 2000 or 4000, removes the placeholder
		// marker dropped in onTouch.
		if(resultCode==2000){
			if(data != null && data.getSerializableExtra("uploadbean") != null){
				codeResult=2000;
				itemBean=(UploadClothItemBean) data.getSerializableExtra("uploadbean");
				// A returned icon overrides the one chosen from the menu only when it is a
				// positive resource id.
				if(itemBean.getTypeImag()>0){
					typeImg=itemBean.getTypeImag();
				}
				upListBean.add(itemBean);
				itemAdapter.notifyDataSetChanged();
				
				showTypeTable(itemBean.getBrand());
			}else{
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
				
			}
		}
		else if(resultCode==4000){
			if(data != null && data.getStringExtra("tag") != null){
				codeResult=4000;
				String tabTxt=data.getStringExtra("tag");
				showTypeTable(tabTxt);
			}else{
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
				
			}
			
		}
		else if(requestCode==2000||requestCode==4000){
			suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
		}
		
		
	}
	/**
	 * Builds the label for the newest marker, preferring the right side. Example: screen 1080,
	 * marker left 900, label width 200 gives 1100, which is not under 1080, so leftView places it
	 * instead. The topMargin centres the label on the marker: top 300, label 60, marker 40 gives
	 * 290. The chosen direction then goes to the last item (code 2000) or a new tag entry (code
	 * 4000).
	 */
	public void showTypeTable(String brandName){
		LinearLayout table=(LinearLayout) suspensionTable.getChildAt(suspensionTable.getChildCount() - 1);
		View view=inflater.inflate(R.layout.textview_right_item, null);
		TextView btn=(TextView) view.findViewById(R.id.textview_item2);
		btn.setText(brandName);
		ImageView type_item=(ImageView) view.findViewById(R.id.type_imag_item2);
		type_item.setImageResource(typeImg);
		
		int newWidth=ViewWidth.getWidth(view);
		int newHeight=ViewWidth.getHeight(view);
		String d;
		
		if(table.getLeft()+newWidth<wScreen){
			table.addView(view);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table
					.getLayoutParams();
			layoutParams.height=newHeight;
			layoutParams.topMargin =table.getTop()-(newHeight-table.getHeight())/2;
			
			table.setLayoutParams(layoutParams);
			
			table.setBackgroundResource(R.drawable.touming1);
			// The tag stores the marker's child index, which must match its upListBean position.
			table.setTag(suspensionTable.getChildCount()-1);
			d="1";
			suspensionTable.setViewOnTou(table);
			
		}else{
			d="0";
			leftView(brandName);
		}
		if(codeResult==2000){
			upListBean.get(upListBean.size()-1).setD(d);
		}else if(codeResult==4000){
			UploadClothItemBean tabBean=new UploadClothItemBean();
			tabBean.setValue(brandName);
			tabBean.setD(d);
			upListBean.add(tabBean);
			itemAdapter.notifyDataSetChanged();
		}
		if(upListBean.size()>0&&add_item.getVisibility()==View.VISIBLE){
			add_item.setVisibility(View.GONE);
		}
	}
	/**
	 * Rebuilds the newest marker as label then dot and shifts it left by the label width so the
	 * dot stays put. Example: left 300, label 200 leaves 100, which is above 0, so leftMargin
	 * becomes 100. With no room on the left it defers to rightView. The vertical margin centres
	 * the label on the dot and is clamped to 0 through wScreen minus the label height, keeping it
	 * inside the square frame.
	 */
	private void leftView(String brand) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);
		View view = inflater.inflate(R.layout.textview_item, null);
		TextView btn = (TextView) view.findViewById(R.id.textview_item);
		btn.setText(brand);
		ImageView type_item = (ImageView) view.findViewById(R.id.type_imag_item);
		type_item.setImageResource(typeImg);
		// The dot is the first child; it is held before removeAllViews so it can be added back
		// after the label.
		View img = table.getChildAt(0);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);
		 dropHeight = ViewWidth.getHeight(img);

		if (table.getLeft() - newWidth > 0) {
			table.removeAllViews();
			table.addView(view);
			table.addView(img);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table
					.getLayoutParams();
			layoutParams.leftMargin = table.getLeft() - newWidth;
			layoutParams.height=newHeight;
			layoutParams.topMargin = table.getTop()-(newHeight - dropHeight)/2;
			if(layoutParams.topMargin<0){
				layoutParams.topMargin=0;
			}else if(layoutParams.topMargin>wScreen-newHeight){
				layoutParams.topMargin=wScreen-newHeight;
			}
			table.setLayoutParams(layoutParams);
			table.setBackgroundResource(R.drawable.touming2);
			table.setTag(suspensionTable.getChildCount()-1);
			suspensionTable.setViewOnTou(table);
			
		} else {
			rightView(brand);
		}

	}
	/**
	 * Mirror of leftView: the label goes after the dot, and the method falls back to leftView when
	 * the right side overflows and the left side has room. With room on neither side the label
	 * stays on the right.
	 */
	private void rightView(String brand) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);
		View view = inflater.inflate(R.layout.textview_right_item, null);
		TextView btn = (TextView) view.findViewById(R.id.textview_item2);
		btn.setText(brand);
		ImageView type_item = (ImageView) view.findViewById(R.id.type_imag_item2);
		type_item.setImageResource(typeImg);
		
		View img = table.getChildAt(0);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);
		dropHeight = ViewWidth.getHeight(img);
		
		
		if (table.getLeft() + newWidth < wScreen || table.getLeft() - newWidth <= 0) {
			table.addView(view);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table
					.getLayoutParams();
			layoutParams.height=newHeight;
			layoutParams.topMargin = table.getTop()-(newHeight - dropHeight)/2;
			if(layoutParams.topMargin<0){
				layoutParams.topMargin=0;
			}else if(layoutParams.topMargin>wScreen-newHeight){
				layoutParams.topMargin=wScreen-newHeight;
			}
			table.setLayoutParams(layoutParams);
			table.setBackgroundResource(R.drawable.touming1);
			table.setTag(suspensionTable.getChildCount()-1);
			
			suspensionTable.setViewOnTou(table);
		} else {
			leftView(brand);
		}

	}
	@Override
	public void OnLongClick(View longView) {
		dialogShow(longView);
	}
	
	/**
	 * 删除该衣服
	 * @param longView
	 */
	public void dialogShow(final View longView){
		cancel_dialogBuilder=CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder.setTitleText(getResources().getString(R.string.delete_table));
		cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
			.setButton1Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel_dialogBuilder.dismiss();
				}
			})
			.setButton2Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index is read before the view is removed, so the adapter drops the
					// entry at the same position the marker had.
					itemAdapter.deleteItem(suspensionTable.indexOfChild(longView));
					suspensionTable.removeView(longView);
					// Clears the frame's long-press state once the marker is gone.
					suspensionTable.setDoingLong(false);
					cancel_dialogBuilder.dismiss();
					
				}
			})
			.show();
	}

	
	/**
	 * 删除搭配
	 * @param v
	 */
	public void deleteMatch(View v) {
		cancel_dialogBuilder=CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder.setTitleText(getResources().getString(R.string.delete_match));
		cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
			.setButton1Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel_dialogBuilder.dismiss();
				}
			})
			.setButton2Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CacheParams param = new CacheParams(ApiUtils.MatchDelete(
							Constants.UserData.Access_token, intentBean.getId()+""));
					mControler = new Controler(context, collocation_delete, 0, param,
							ModifyCollocationActivity.this, 0);
					
				}
			})
			.show();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence inputTxt, int start, int before,
			int count) {
		// The hint text shows only while the description is empty.
		if(inputTxt.length()>0){
			describe_remind.setVisibility(View.GONE);
		}else{
			describe_remind.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void OnDirectionClick(int index,int d) {
		upListBean.get(index).setD(d+"");
		
	}
	/**
	 * Maps a category name to its icon by comparing with string resources; an unmatched name
	 * leaves typeImg at its previous value.
	 */
	private void setShowType(String showType){
		if (showType.equals(getResources().getString(R.string.clothes_shoes))) {
			typeImg=R.drawable.am_shoes;
		} else if (showType
				.equals(getResources().getString(R.string.clothes_skirt))) {
			typeImg=R.drawable.am_skirt;
		}else if (showType
				.equals(getResources().getString(R.string.clothes_trousers))) {
			typeImg=R.drawable.am_pants;
		} else if (showType
				.equals(getResources().getString(R.string.clothes_coat))) {
			typeImg=R.drawable.am_shirt;
		} else if (showType
				.equals(getResources().getString(R.string.clothes_whole))) {
			typeImg=R.drawable.am_suit;
		} else if (showType
				.equals(getResources().getString(R.string.clothes_bag))) {
			typeImg=R.drawable.am_bag;
		} else if (showType
				.equals(getResources().getString(R.string.clothes_necklace))) {
			typeImg=R.drawable.am_accelerate;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Moves focus to the scroll view when the screen comes back.
		add_collcation_scroll.setFocusable(true);
		add_collcation_scroll.setFocusableInTouchMode(true);
		add_collcation_scroll.requestFocus();
		// Hiding the menu means the next touch on the photo starts a new marker in onTouch.
		arcMenu.setVisibility(View.INVISIBLE);
	    MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(mPageName);
	    MobclickAgent.onPause(context);
	}
	/**
	 * Page name reported to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "ModifyCollocation";
}
