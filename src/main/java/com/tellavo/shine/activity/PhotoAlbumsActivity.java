/*
 * Lets the user pick one photo from the device's albums and hands its path to a clipping screen
 * chosen by the "upload" extra. Albums come from SysApplication and are reordered so any "Camera"
 * album leads. They feed a popup list of album names and a grid whose slot 0 is a camera tile
 * followed by the current album's photos. Grid taps keep a single selection in picPath,
 * lastPosition and the adapter's selectInde, which the album-switch handler resets. Results coming
 * back from the clipping or camera screens are relayed, and this screen then closes.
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
import android.widget.LinearLayout;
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
 * 选择图片主界面
 * */
public class PhotoAlbumsActivity extends AbsEncActivity implements
		View.OnClickListener, View.OnTouchListener {
	private Context context;
	private AlbumsNameAdapter albumsNameAdapter;
	private List<PhotoAibum> aibumListNow = new ArrayList<PhotoAibum>();
	private List<PhotoAibum> aibumList;
	private GridView photo_list;
	private RelativeLayout photo_bottom;
	private ImageAdapter imageAdapter;
	private ListView nameListview;
	/**
	 * Backing list of the grid: index 0 is a placeholder item drawn as the camera tile, and
	 * indices 1 onward are the photos of the album being shown, so grid position p maps to
	 * gl_arr.get(p).
	 */
	private List<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
	private TextView txt_Name;
	private View viewheight;
	private PhotoAibum albumItem;
	private PopupWindow popAlbumList;
	private PhotoItem photoItem;
	private DisplayImageOptions options;
	private View popView;
	private LinearLayout layout_first;
	/**
	 * Code read from the "upload" extra; 1000, 2000 and 8000 choose the next screen in onClick,
	 * 1000 and 2000 in the camera tile, and any other value launches nothing.
	 */
	private int INTENTVALUE = -1;
	public static int chooseNum = 0;
	/**
	 * Path of the one selected photo; null or empty means nothing is selected, and Complete then
	 * does nothing.
	 */
	private String picPath;
	public static int remainSize;
	private PhotoAibum aibum;
	private TextView shine_title_left;
	/**
	 * Grid position of the current selection, with 0 meaning none, since position 0 is the camera
	 * tile.
	 */
	private int lastPosition = 0;
	/**
	 * Selection-mark view recorded the first time each grid position is tapped, used to clear the
	 * previous mark; emptied when the album changes.
	 */
	private Map<Integer, ImageView> selectView = new HashMap<Integer, ImageView>();
	private ImageView iv_first_photo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_photoalbums);
		context = this;
		// initViews must run first because initData sets adapters and listeners on the views it
		// finds.
		initViews();
		initData();
		iv_first_photo = (ImageView) findViewById(R.id.iv_first_photo);
		// Two one-time hint overlays, keyed "YSX" and the page name, show while getFirstPage is
		// false; a tap hides the overlay and records its key with setFirstPage.
		if (!Constants.UserData.getFirstPage(context, "YSX")) {
			iv_first_photo.setVisibility(View.VISIBLE);
			iv_first_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					iv_first_photo.setVisibility(View.GONE);
					Constants.UserData.setFirstPage(context, "YSX");
				}
			});
		}
		layout_first = (LinearLayout) findViewById(R.id.layout_first);
		if (!Constants.UserData.getFirstPage(context, mPageName)) {
			layout_first.setVisibility(View.VISIBLE);
			layout_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					layout_first.setVisibility(View.GONE);
					Constants.UserData.setFirstPage(context, mPageName);
				}
			});
		}

	}

	/**
	 * mPageName is final, so it is set here; onCreate uses it as a hint key and onResume and
	 * onPause report it as the analytics page name.
	 */
	public PhotoAlbumsActivity() {
		mPageName = "PhotoAlbums";
	}

	private final String mPageName;

	@Override
	protected void onDestroy() {
		// Drops the shared ImageLoader's memory cache, which the grid fills because its options
		// cache in memory.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	// 初始化控件
	@Override
	public void initViews() {
		txt_Name = (TextView) findViewById(R.id.shine_title_center);
		viewheight = findViewById(R.id.viewheight);
		photo_list = (GridView) findViewById(R.id.photo_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The album-name list lives in a popup layout inflated once with no parent; every
		// PopupWindow created later reuses this same view.
		popView = inflater.inflate(R.layout.albums_pop_list, null);
		nameListview = (ListView) popView.findViewById(R.id.albums_listview);
		photo_bottom = (RelativeLayout) findViewById(R.id.photo_bottom);
		findViewById(R.id.btn_count).setVisibility(View.GONE);
		findViewById(R.id.abum_more).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_preview).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		findViewById(R.id.albums_titile).setOnClickListener(this);
		findViewById(R.id.shine_title_left).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Gives -1 when the extra is absent, which matches none of the handled codes.
		INTENTVALUE = getIntent().getIntExtra("upload", -1);
		// Every thumbnail shows group_default while loading, for an empty URI or on failure;
		// RGB_565 uses two bytes per pixel instead of four, and considerExifParams applies EXIF
		// orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.group_default)
				.showImageForEmptyUri(R.drawable.group_default)
				.showImageOnFail(R.drawable.group_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 读取相册信息
		aibumList = SysApplication.getInstance().getPhotoAlbum(context);
		// Must run after aibumList is set; it appends into aibumListNow, which starts empty.
		getNowPhotoAlbum();
		// Placeholder for the camera tile at grid position 0; getView draws that position from
		// imageAdd, not from this item.
		photoItem = new PhotoItem(0, false);
		gl_arr.add(0, photoItem);
		// With no albums, neither adapter is set and imageAdapter stays null.
		if (aibumListNow.size() > 0) {
			gl_arr.addAll(aibumListNow.get(0).getBitList());
			// 设置选择相册窗口
			albumsNameAdapter = new AlbumsNameAdapter(context, aibumListNow);
			nameListview.setAdapter(albumsNameAdapter);
			txt_Name.setText(aibumListNow.get(0).getName());
			imageAdapter = new ImageAdapter();
			photo_list.setAdapter(imageAdapter);
		}

		// Switching album rebuilds gl_arr as the placeholder plus that album's photos, so
		// positions restart; the selection is reset to match by emptying picPath, clearing the
		// last mark, dropping recorded mark views and setting lastPosition to 0 before the grid
		// refreshes.
		nameListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// selectInde 0 points at the camera tile, whose mark is hidden, so no photo shows
				// as selected.
				imageAdapter.setSelectPositio(0);
				gl_arr.clear();
				gl_arr.add(photoItem);
				gl_arr.addAll(aibumListNow.get(position).getBitList());
				txt_Name.setText((aibumListNow.get(position))
						.getName());
				picPath = "";
				if (selectView.get(lastPosition) != null)
					selectView.get(lastPosition).setImageResource(
							R.drawable.gallery_chs_normal);
				selectView.clear();
				lastPosition = 0;
				imageAdapter.notifyDataSetChanged();
				if (popAlbumList != null && popAlbumList.isShowing()) {
					popAlbumList.dismiss();
				}
			}
		});

	}

	private void showpopAlbumList(View v) {
		// More than five albums caps the popup at five times viewheight's measured height;
		// otherwise it wraps its content.
		if (aibumList.size() > 5) {
			popAlbumList = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					viewheight.getHeight() * 5);
		} else {
			popAlbumList = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 生成一个背景
		popAlbumList.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popAlbumList.setFocusable(true);
		popAlbumList.showAsDropDown(v);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			// Complete needs a selected path. Codes 1000 and 2000 open ClipPictureActivity with
			// the path and the code, and 8000 opens ClipHeadActivity with the path under "upload".
			// Each screen is started for a result, which onActivityResult handles by result code.
			if (picPath != null && !picPath.isEmpty() && picPath.length() >= 1) {
				Intent intent = new Intent(context, ClipPictureActivity.class);
				intent.putExtra("picpath", picPath);
				switch (INTENTVALUE) {
				case 1000:
					intent.putExtra("upload", 1000);
					startActivityForResult(intent, 1000);
					break;
				case 8000:
					Intent i = new Intent(context, ClipHeadActivity.class);
					i.putExtra("upload", picPath);
					startActivityForResult(i, 8000);
					break;
				case 2000:
					intent.putExtra("upload", 2000);
					startActivityForResult(intent, 2000);
					break;
				}

			}

			// Returns here, so Complete does not refresh the grid.
			return;
		case R.id.albums_titile:
			// The popup is built on the first tap and then toggled; onTouch may null it, so the
			// next tap builds it again.
			if (popAlbumList == null)// 创建相册列表
				showpopAlbumList(v);
			else if (popAlbumList.isShowing()) {
				popAlbumList.dismiss();
			} else if (!popAlbumList.isShowing()) {
				popAlbumList.showAsDropDown(v);
			}

			break;
		case R.id.shine_title_left:
			break;
		// Other ids, the preview button among them, return without refreshing the grid.
		default:
			return;
		}
		if (imageAdapter != null)
			imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds a grid cell's two image views, stored as the cell's tag so recycled cells skip
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView photo_img_view;
		ImageView photo_select;
	}

	/**
	 * Grid adapter over gl_arr; its click handlers read and write the activity's selection state
	 * in picPath, lastPosition and selectView.
	 */
	public class ImageAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
		private LayoutInflater inflater = LayoutInflater.from(context);
		/**
		 * Universal Image Loader URI for a drawable resource, so the camera tile loads through the
		 * same options as the photos.
		 */
		private String imageAdd = "drawable://" + R.drawable.albums_camera;

		@Override
		public int getCount() {
			return gl_arr.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Position drawn with the selected mark on each bind; it is -1 at start and 0 after an
		 * album switch or a deselect, and neither value marks a photo.
		 */
		private int selectInde = -1;

		private void setSelectPositio(int index) {
			selectInde = index;
		}

		public int getSelectInde() {
			return selectInde;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view = arg1;
			ViewHolder holder;

			if (arg1 == null) {
				view = inflater.inflate(R.layout.item_list_image, arg2, false);
				holder = new ViewHolder();
				holder.photo_img_view = (ImageView) view
						.findViewById(R.id.photo_img_view);
				holder.photo_select = (ImageView) view
						.findViewById(R.id.photo_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The mark is set on every bind, so a recycled cell never keeps the previous cell's
			// mark.
			if (selectInde == position) {
				holder.photo_select
						.setImageResource(R.drawable.gallery_chs_seleceted);
			} else {
				holder.photo_select
						.setImageResource(R.drawable.gallery_chs_normal);
			}
			// Position 0 is the camera tile: no mark, the camera drawable, and a tap that opens
			// CameraActivity; 1000 starts it without a result, 2000 for a result, and other codes
			// do nothing.
			if (position == 0) {
				holder.photo_select.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(imageAdd,
						holder.photo_img_view, options, animateFirstListener);
				holder.photo_img_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								CameraActivity.class);
						switch (INTENTVALUE) {
						case 1000:
							intent.putExtra("upload", 1000);
							startActivity(intent);
							break;
						case 2000:
							intent.putExtra("upload", 2000);
							startActivityForResult(intent, 2000);
							break;
						}
					}
				});
			} else {
				holder.photo_select.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"file://" + gl_arr.get(position).getPhotoPath(),
						holder.photo_img_view, options, animateFirstListener);
				// Final copy so the click listener can reach this cell's mark view.
				final ViewHolder holder1=holder;
				holder.photo_img_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Keeps the first mark view seen for this position; later binds of the
						// same position do not replace it.
						if (selectView.get(position) == null) {
							selectView.put(position, holder1.photo_select);
						}
						// Tapping the selected photo again deselects it. Example: tap 3, then 5,
						// and 3's recorded mark is reset, 5 is marked, picPath becomes photo 5's
						// path and lastPosition is 5; tapping 5 again empties picPath and sets
						// lastPosition and selectInde to 0.
						if (lastPosition == position) {
							picPath = "";
							holder1.photo_select
									.setImageResource(R.drawable.gallery_chs_normal);
							lastPosition = 0;
							selectInde = 0;
						} else {
							if (lastPosition != 0
									&& selectView.get(lastPosition) != null)
								selectView.get(lastPosition).setImageResource(
										R.drawable.gallery_chs_normal);
							holder1.photo_select
									.setImageResource(R.drawable.gallery_chs_seleceted);
							picPath = gl_arr.get(position).getPhotoPath();
							lastPosition = position;
							selectInde = position;
							// Rebinding redraws every visible mark from selectInde, so recycled
							// cells show the new selection.
							notifyDataSetChanged();
						}
					}
				});
			}
			return view;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts on the result code from the next screen: 2000 is passed on with its data, 1000
		// closes without setting a result, and 8000 passes data only when present; any other code,
		// such as a cancel, leaves this screen open.
		if (resultCode == 2000) {
			setResult(2000, data);
			finish();
		} else if (resultCode == 1000) {
			finish();
		} else if (resultCode == 8000) {
			if (data != null) {
				setResult(8000, data);
			}
			finish();
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Dismisses and drops the popup so the next title tap creates a fresh one; returns false
		// so the touch is not consumed.
		if (popAlbumList != null && popAlbumList.isShowing()) {
			popAlbumList.dismiss();
			popAlbumList = null;
		}
		return false;
	}

	/**
	 * 整理相册列表，Camera 相册放在首位
	 */
	private void getNowPhotoAlbum() {
		// Each "Camera" album goes to the front and the others are appended in order, so [A,
		// Camera, B] becomes [Camera, A, B]; finding a "shine" album sets the global
		// shineDirectory flag.
		for (int i = 0; i < aibumList.size(); i++) {
			if (aibumList.get(i).getName().equals("Camera")) {
				aibumListNow.add(0, aibumList.get(i));
			} else {
				if (aibumList.get(i).getName().equals("shine")) {
					Constants.UserData.shineDirectory = true;
				}
				aibumListNow.add(aibumList.get(i));
			}
		}
	}

	/***************************** MobclickAgent *****************************/
	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume are reported to Umeng analytics and paired with the end and pause
		// calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
	/*************************** end MobclickAgent ***************************/
}
