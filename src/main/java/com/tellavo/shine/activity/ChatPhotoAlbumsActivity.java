/*
 * Lets the user pick one photo from the device albums and hands its file path back as the activity
 * result. onCreate runs initViews and then initData, which loads albums from SysApplication,
 * reorders them with "Camera" first, fills the grid with the first album's photos and wires up the
 * popup album-name list. ImageAdapter turns thumbnail taps into a single selection kept in
 * picPath, lastPosition, selectView and the adapter's selectInde. Choosing another album from the
 * popup resets all of that state. The complete button returns the path with result code 8000 only
 * when a photo is chosen.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AlbumsNameAdapter;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.PhotoAibum;
import com.tellavo.shine.network.bean.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 照片显示
 */

public class ChatPhotoAlbumsActivity extends AbsEncActivity implements
		View.OnClickListener,View.OnTouchListener{
	private ListView nameListview;
	private GridView photo_list;
	private RelativeLayout photo_bottom;
	private PhotoAibum aibum;//当前相簿
	private List<PhotoAibum> aibumList;
	/**
	 * Reordered albums built by getNowPhotoAlbum; the popup list and the initial grid both index
	 * into this list rather than aibumList.
	 */
	private List<PhotoAibum> aibumListNow = new ArrayList<PhotoAibum>();
	private TextView txt_Name;
	private PhotoAibum albumItem;
	/**
	 * Photos of the album now shown; it is cleared and refilled in place, so the adapter keeps
	 * reading the same list object.
	 */
	private List<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
	private DisplayImageOptions options;
	private int INTENTVALUE = -1;
	private View popView,viewheight;
	private PopupWindow popAlbumList;
	private TextView shine_title_left;
	public static int chooseNum = 0;
	public static int remainSize;
	/**
	 * Path of the single chosen photo; null or empty means nothing is chosen, which is what the
	 * complete button checks.
	 */
	private String picPath;
	/**
	 * Grid position of the chosen photo, or -1 when none is chosen.
	 */
	private int lastPosition = -1;
	/**
	 * Maps a grid position to the check-mark view recorded when it was tapped, so the previous
	 * mark can be reset directly on the next tap.
	 */
	private Map<Integer,ImageView> selectView = new HashMap<Integer,ImageView>();
	private Context context;
	private final String mPageName = "PhotoAlbums";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_photoalbums);
		context = this;
		// initViews must come first, because initData sets adapters on the list and grid that
		// initViews looks up.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		txt_Name = (TextView) findViewById(R.id.shine_title_center);
		viewheight = findViewById(R.id.viewheight);
		photo_list = (GridView) findViewById(R.id.photo_list);
		 LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Inflated once with no parent and reused by every PopupWindow that showpopAlbumList
		 // creates.
		 popView = mLayoutInflater.inflate(R.layout.albums_pop_list, null);
		 nameListview = (ListView) popView.findViewById(R.id.albums_listview);
		 photo_bottom = (RelativeLayout) findViewById(R.id.photo_bottom);
		 findViewById(R.id.btn_count).setVisibility(View.GONE);
		 findViewById(R.id.abum_more).setVisibility(View.VISIBLE);
		 findViewById(R.id.btn_preview).setOnClickListener(this);
		 findViewById(R.id.btn_complete).setOnClickListener(this);
		 findViewById(R.id.albums_titile).setOnClickListener(this);
		 findViewById(R.id.shine_title_left).setOnClickListener(this);
		
	}
	private ImageAdapter imageAdapter;
	private AlbumsNameAdapter albumsNameAdapter;
	@Override
	public void initData() {
		INTENTVALUE = getIntent().getIntExtra("upload",  -1);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.group_default)
		.showImageForEmptyUri(R.drawable.group_default)
		.showImageOnFail(R.drawable.group_default)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		aibumList = SysApplication.getInstance().getPhotoAlbum(context);
		getNowPhotoAlbum();
		// With no albums neither adapter is created; the name list is then empty, so its click
		// handler, which uses imageAdapter, cannot fire.
		if(aibumListNow.size() > 0){
			gl_arr.addAll(aibumListNow.get(0).getBitList());
			albumsNameAdapter = new AlbumsNameAdapter(context, aibumListNow);
			nameListview.setAdapter(albumsNameAdapter);
			txt_Name.setText(aibumListNow.get(0).getName());
			imageAdapter = new ImageAdapter();
			photo_list.setAdapter(imageAdapter);
		}
		
		nameListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Clears every piece of selection state so a position chosen in the old album does
				// not mark a photo in the new one.
				imageAdapter.setSelectPositio(-1);
				gl_arr.clear();
				gl_arr.addAll(aibumListNow.get(position).getBitList());
				txt_Name.setText(aibumListNow.get(position).getName());
				picPath = "";
				lastPosition = -1;
				selectView.clear();
				if(selectView.get(lastPosition) != null){
					selectView.get(lastPosition).setImageResource(R.drawable.gallery_chs_normal);
				}
				imageAdapter.notifyDataSetChanged();
				if(popAlbumList!= null && popAlbumList.isShowing()){
					popAlbumList.dismiss();
				}
				
			}
		});
		
	}
	
	private void showpopAlbumList(View v) {
		// More than five albums caps the popup at five rows of viewheight's height; for example, a
		// 100 px row gives a 500 px popup.
		if(aibumList.size()>5){
			popAlbumList = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					viewheight.getHeight() * 5);
		}else{
			popAlbumList = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		popAlbumList.setBackgroundDrawable(new ColorDrawable(
				0xb0000000));
		// Focusable lets the popup take key input while it is shown.
		popAlbumList.setFocusable(true);
		popAlbumList.showAsDropDown(v);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.albums_titile://相簿列表
			// The first tap builds the popup; later taps toggle it. onTouch nulls it, which forces
			// a rebuild on the next tap.
			if(popAlbumList == null){
				showpopAlbumList(view);
			}else{
				if(popAlbumList.isShowing()){
					popAlbumList.dismiss();
				}else{
					popAlbumList.showAsDropDown(view);
				}
			}
			break;
		case R.id.btn_complete://完成
			// Without a chosen photo this returns without finishing, so the tap has no effect.
			if(picPath != null && picPath.length() >= 1){
				Intent intent1=new Intent();
				intent1.putExtra("picpath",picPath);
				setResult(8000, intent1);  
				finish();
			}
			return;
		
		case R.id.shine_title_left:
			break;
		default:
			return;
		}
		// Only the album-title and left-title cases reach this refresh; the other cases return
		// early.
		if(imageAdapter != null){
			imageAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * gridview的adapter
	 */
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
		/**
		 * Position drawn as checked on each bind; it is kept equal to lastPosition, or -1.
		 */
		private int selectInde = -1;

		ImageAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return gl_arr.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item, so code needing a photo reads gl_arr by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_image,
						parent, false);
				
				holder = new ViewHolder();
		
				holder.photo_img_view = (ImageView) convertView
						.findViewById(R.id.photo_img_view);
				holder.photo_select = (ImageView) convertView
						.findViewById(R.id.photo_select);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The mark is set on every bind because a reused convertView may still show another
			// position's state.
			if(selectInde == position){
				holder.photo_select.setImageResource(R.drawable.gallery_chs_seleceted);
			}else{
				holder.photo_select.setImageResource(R.drawable.gallery_chs_normal);
			}
			holder.photo_select.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"file://" + gl_arr.get(position).getPhotoPath(), holder.photo_img_view, options, animateFirstListener);
		
			holder.photo_img_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only the first view seen for a position is recorded; later taps keep that
					// entry.
					if (selectView.get(position) == null) {
						selectView.put(position, holder.photo_select);
						
					} 
					// Single choice: tapping the selected photo again clears the choice, and
					// tapping another rebinds the grid so the previous one is unchecked.
					if(lastPosition ==  position){
						picPath = "";
						holder.photo_select
						.setImageResource(R.drawable.gallery_chs_normal);
						lastPosition = -1;
						selectInde = -1;
					}else{
						// For example, with photo 3 chosen, tapping photo 7 resets 3's mark,
						// checks 7, sets picPath to photo 7's path and lastPosition and selectInde
						// to 7.
						if(selectView.get(lastPosition) != null){
							selectView.get(lastPosition).setImageResource(R.drawable.gallery_chs_normal);
						}
						holder.photo_select
						.setImageResource(R.drawable.gallery_chs_seleceted);
						
						picPath = gl_arr.get(position).getPhotoPath();
						lastPosition = position;
						selectInde = position;
						notifyDataSetChanged();
					}

				}
			});
			return convertView;
		}

		/**
		 * 默认选择
		 * @param i
		 */
		private void setSelectPositio(int i){
			selectInde = i;
		}

		public int getSelectInde() {
			return selectInde;
		}

		
	}

	static class ViewHolder {
		ImageView photo_img_view;
		ImageView photo_select;
	}

	/**
	 * Dismisses and drops any open album popup, then returns false so the touch still gets its
	 * normal handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if(popAlbumList!= null && popAlbumList.isShowing()){
			popAlbumList.dismiss();
			popAlbumList = null;
		}
		return false;
	}

	
	/**
	 * 将Camera相簿排在首位，并记录是否存在shine相簿
	 */
	private void getNowPhotoAlbum(){
		// Each "Camera" album is inserted at the front and every other album is appended in order;
		// for example, [A, Camera, shine] becomes [Camera, A, shine] and sets the shine flag,
		// which this method never clears.
		for(int i = 0;i<aibumList.size();i++){
			if(aibumList.get(i).getName().equals("Camera")){
				aibumListNow.add(0, aibumList.get(i));
			}else{
				if(aibumList.get(i).getName().equals("shine")){
					Constants.UserData.shineDirectory = true;
				}
				aibumListNow.add(aibumList.get(i));
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Empties the image loader's shared memory cache when this screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		  // Page start and end calls are paired across onResume and onPause so the analytics time
		  // this screen.
		  MobclickAgent.onPageStart("PhotoAlbums"); //统计页面
	      MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		   MobclickAgent.onPageEnd("PhotoAlbums"); 
		    MobclickAgent.onPause(context);
	}
}
