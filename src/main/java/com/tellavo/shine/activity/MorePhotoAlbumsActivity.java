/*
 * Lets the user pick up to nine photos from the device's albums, shown one album at a time in a
 * grid whose first tile opens the camera. initData loads the albums, moves any album named Camera
 * to the front, and fills gl_arr with the camera placeholder plus the first album's photos. The
 * title popup later swaps gl_arr to another album. Taps in ImageAdapter toggle each PhotoItem's
 * select flag and the picPath map together, and btn_count shows the map's size. Complete either
 * returns the paths to the caller when started with upload 2000, or hands them to
 * ItemClipPictureActivity and finishes when a 2000 result comes back.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AlbumsNameAdapter;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.PhotoAibum;
import com.tellavo.shine.network.bean.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MorePhotoAlbumsActivity extends Activity implements
		OnClickListener, OnTouchListener {

	private TextView txt_Name, btn_count, shine_title_left;
	private ListView nameListview;
	private Context context;
	private View viewheight, popView;
	private PopupWindow popAlbumList;
	private AlbumsNameAdapter albumsNameAdapter;
	private GridView photo_list;
	private ImageAdapter imageAdapter;
	private PhotoAibum albumItem, aibum;
	private List<PhotoAibum> aibumList;
	/**
	 * Albums in display order, with Camera first. The popup list and the grid both index into it,
	 * so a popup position selects the same album for gl_arr.
	 */
	private List<PhotoAibum> aibumListNow = new ArrayList<PhotoAibum>();
	/**
	 * Grid contents. Index 0 always holds the camera placeholder and real photos start at index 1,
	 * which is the layout the adapter's position 0 branch relies on.
	 */
	private List<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
	private PhotoItem photoItem;
	/**
	 * Selected photos, mapping photo ID to path. It is not cleared when another album is chosen,
	 * so the nine-photo cap and btn_count cover selections across all albums.
	 */
	private Map<Integer, String> picPath = new HashMap<Integer, String>();
	private DisplayImageOptions options;
	private LinearLayout layout_first;
	/**
	 * Value of the upload extra, or -1 when it is absent. Only 2000 makes Complete and the camera
	 * tile return results to the caller instead of going on to clipping.
	 */
	private int INTENTVALUE = -1;
	/**
	 * Reused buffer for outgoing paths; it is cleared before each fill so earlier results don't
	 * leak into the next intent.
	 */
	private ArrayList<String> picListIntent = new ArrayList<String>();
	private int lastPosition = 0;
	private Map<Integer, ImageView> selectView = new HashMap<Integer, ImageView>();
	private ImageView iv_first_photo;
	private final String mPageName = "MorePhotoAlbums";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which sets adapters and the title on the views
		// initView finds.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(MorePhotoAlbumsActivity.this);
		setContentView(R.layout.activity_photoalbums);
		context = MorePhotoAlbumsActivity.this;
		initView();
		initData();

		// 首次进入时显示的引导提示
		iv_first_photo = (ImageView) findViewById(R.id.iv_first_photo);
		// Each hint has its own first-page key, so the two overlays are shown and dismissed
		// independently; tapping one records its key so it stays hidden on later visits.
		if (!Constants.UserData.getFirstPage(context, "YSX")) {
			iv_first_photo.setVisibility(View.VISIBLE);
			iv_first_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iv_first_photo.setVisibility(View.GONE);
					Constants.UserData.setFirstPage(context, "YSX");
				}
			});
		}
		layout_first = (LinearLayout) findViewById(R.id.layout_first);
		if (!Constants.UserData.getFirstPage(context, "MorePhotoAlbums")) {
			layout_first.setVisibility(View.VISIBLE);
			ImageView iv_first = (ImageView) findViewById(R.id.iv_first);
			iv_first.setBackgroundResource(R.drawable.album_collocation_prompt);
			layout_first.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					layout_first.setVisibility(View.GONE);
					Constants.UserData.setFirstPage(context,
							"MorePhotoAlbums");
				}
			});
		}
	}

	private void initView() {
		// popView is inflated once and reused by every PopupWindow built in showpopAlbumList, so
		// the album list and its adapter outlive each popup.
		popView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.albums_pop_list, null);
		txt_Name = (TextView) this.findViewById(R.id.shine_title_center);
		viewheight = this.findViewById(R.id.viewheight);
		photo_list = (GridView) this.findViewById(R.id.photo_list);
		nameListview = (ListView) popView.findViewById(R.id.albums_listview);
		btn_count = (TextView) this.findViewById(R.id.btn_count);

		findViewById(R.id.shine_title_left).setOnClickListener(this);
		findViewById(R.id.albums_titile).setOnClickListener(this);
		findViewById(R.id.btn_preview).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		findViewById(R.id.abum_more).setVisibility(View.VISIBLE);

		btn_count.setOnClickListener(this);
		btn_count.setText("0");
	}

	private void initData() {
		INTENTVALUE = getIntent().getIntExtra("upload", -1);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.group_default)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.group_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.group_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.build();

		aibumList = SysApplication.getInstance().getPhotoAlbum(context);
		getNowPhotoAlbum();
		// A PhotoItem with ID 0 stands for the camera tile, and this same object is put back at
		// index 0 whenever another album is chosen.
		photoItem = new PhotoItem(0, false);
		gl_arr.add(0, photoItem);
		// With no albums, neither adapter is created and the title is not set, so the grid stays
		// empty.
		if (aibumListNow.size() > 0) {
			gl_arr.addAll(aibumListNow.get(0).getBitList());
			albumsNameAdapter = new AlbumsNameAdapter(context, aibumListNow);
			nameListview.setAdapter(albumsNameAdapter);
			imageAdapter = new ImageAdapter();
			photo_list.setAdapter(imageAdapter);
			txt_Name.setText(aibumListNow.get(0).getName());
		}

	}

	private void showpopAlbumList(View v) {
		// With more than five albums the height is capped at five times viewheight's measured
		// height, so the list scrolls; for example, a 60 px view gives 300 px. Otherwise the popup
		// wraps its content.
		if (aibumList.size() > 5) {
			popAlbumList = new PopupWindow(popView, LayoutParams.FILL_PARENT,
					viewheight.getHeight() * 5);
		} else {
			popAlbumList = new PopupWindow(popView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		nameListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds gl_arr from the chosen album with the camera placeholder first; picPath
				// is left as it is.
				gl_arr.clear();
				gl_arr.add(photoItem);
				gl_arr.addAll(aibumListNow.get(position).getBitList());
				txt_Name.setText(aibumListNow.get(position).getName());
				imageAdapter.notifyDataSetChanged();
				if (popAlbumList != null) {
					if (popAlbumList.isShowing()) {
						popAlbumList.dismiss();
					}
				}

			}
		});

		popAlbumList.setBackgroundDrawable(new ColorDrawable(
				0xb0000000));
		popAlbumList.setFocusable(true);
		popAlbumList.showAsDropDown(v);
	}

	@Override
	public void onClick(View view) {
		// Preview and Complete return early until at least one photo is chosen. Only the back
		// title button falls through to refresh the grid, and other ids such as btn_count return
		// without action.
		switch (view.getId()) {
		case R.id.albums_titile:
			// The popup is built once and then only toggled, until onTouch drops it and the next
			// tap builds it again.
			if (null == popAlbumList) {
				showpopAlbumList(view);
			} else {
				if (popAlbumList.isShowing()) {
					popAlbumList.dismiss();
				} else {
					popAlbumList.showAsDropDown(view);
				}
			}
			break;
		case R.id.btn_preview:
			if (0 == picPath.size())
				return;

			// A picker started for a result keeps the photos for its own Complete, so the preview
			// only closes.
			startActivity(new Intent(context, PreviewActivity.class).putStringArrayListExtra("albums", new ArrayList<String>(picPath.values()))
					.putExtra("clip", INTENTVALUE == 2000 ? 1 : 0));
			return;
		case R.id.btn_complete:
			if (0 == picPath.size())
				return;

			// Paths are copied in the HashMap's iteration order, which need not match the order in
			// which the photos were tapped.
			Set<Entry<Integer, String>> set = picPath.entrySet();
			Iterator<Entry<Integer, String>> iter = set.iterator();
			picListIntent.clear();
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				picListIntent.add(entry.getValue());
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("picpath", picListIntent);
			// In upload-2000 mode the paths go straight back to the caller. Otherwise clipping is
			// opened with request code 2000, and onActivityResult closes this screen once it
			// answers 2000.
			if (INTENTVALUE == 2000) {
				setResult(2000, intent);
				finish();
			} else {
				intent.setClass(context, ItemClipPictureActivity.class);
				startActivityForResult(intent, 2000);
			}
			return;
		case R.id.shine_title_left:
			break;
		default:
			return;
		}
		// 没有相册时不会创建适配器
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 3000 carrying one picpath string is wrapped in a one-item list and
		// returned as 2000, the same shape Complete returns. A result code of 2000 just finishes.
		// Both checks run, and either one ends in finish.
		if (3000 == resultCode && null != data.getStringExtra("picpath")) {
			Intent intent = new Intent();
			picListIntent.clear();
			picListIntent.add(data.getStringExtra("picpath"));
			intent.putStringArrayListExtra("picpath", picListIntent);
			setResult(2000, intent);
			finish();
		}
		if (2000 == resultCode) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dismisses and drops the popup so the next title tap rebuilds it. Returning false lets
		// the touch still reach the view.
		if (popAlbumList != null) {
			if (popAlbumList.isShowing()) {
				popAlbumList.dismiss();
				popAlbumList = null;
			}
		}
		return false;
	}

	// 拿到当前的相册信息，Camera 相册排在最前
	private void getNowPhotoAlbum() {
		// Each album named Camera is inserted at the front, so if several exist, the last one
		// found ends up first. An album named shine also sets the shared shineDirectory flag,
		// which this method never resets.
		for (int i = 0; i < aibumList.size(); i++) {
			if (aibumList.get(i).getName().equals("Camera")) {
				aibumListNow.add(0, aibumList.get(i));
			} else if (aibumList.get(i).getName().equals("shine")) {
				Constants.UserData.shineDirectory = true;
				aibumListNow.add(aibumList.get(i));
			} else {
				aibumListNow.add(aibumList.get(i));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds gl_arr to the grid: position 0 is the camera tile, and every other position shows a
	 * local file and toggles its selection on tap.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
		private String imageAdd;

		ImageAdapter() {
			inflater = LayoutInflater.from(context);
			imageAdd = "drawable://" + R.drawable.albums_camera;
		}

		@Override
		public int getCount() {
			return gl_arr.size();
		}

		@Override
		public Object getItem(int position) {

			return null;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Click listeners are set on every bind and capture the current position, so a
			// recycled view never acts for the item it showed before.
			View view = convertView;
			final ViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_list_image, parent,
						false);
				holder = new ViewHolder();
				holder.photo_img_view = (ImageView) view
						.findViewById(R.id.photo_img_view);
				holder.photo_select = (ImageView) view
						.findViewById(R.id.photo_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 恢复选中状态
			if (gl_arr.get(position).isSelect()) {
				holder.photo_select
						.setImageResource(R.drawable.gallery_chs_seleceted);
			} else {
				holder.photo_select
						.setImageResource(R.drawable.gallery_chs_normal);
			}

			if (0 == position) {
				holder.photo_select.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(imageAdd,
						holder.photo_img_view, options, animateFirstListener);// 显示加上拍照的图片
				holder.photo_img_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent cameraInt = new Intent(context,
								CameraActivity.class);
						// Only in upload-2000 mode is the camera started for a result, with upload
						// 3000. Otherwise its picture does not come back to this screen.
						if (INTENTVALUE == 2000) {
							cameraInt.putExtra("upload", 3000);
							startActivityForResult(cameraInt, 3000);
						} else {
							startActivity(cameraInt);
						}
					}
				});
			} else {
				holder.photo_select.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"file://" + gl_arr.get(position).getPhotoPath(),
						holder.photo_img_view, options, animateFirstListener);// 显示相册中的图片
				holder.photo_img_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cap is checked before selecting: with nine paths already in picPath,
						// a toast shows and nothing changes. The flag and the map change together,
						// so a later bind redraws the same state.
						if (!gl_arr.get(position).isSelect()) {
							if (picPath.size() == 9) {
								Toast.makeText(
										context,
										getResources().getString(
												R.string.nine), Toast.LENGTH_SHORT).show();
								return;
							}
							gl_arr.get(position).setSelect(true);
							picPath.put(gl_arr.get(position).getPhotoID(),
									gl_arr.get(position).getPhotoPath());
							holder.photo_select
									.setImageResource(R.drawable.gallery_chs_seleceted);
						} else {
							holder.photo_select
									.setImageResource(R.drawable.gallery_chs_normal);
							gl_arr.get(position).setSelect(false);
							picPath.remove(gl_arr.get(position).getPhotoID());
						}
						btn_count.setText(picPath.size() + "");
					}
				});
			}
			return view;
		}
	}

	static class ViewHolder {
		ImageView photo_img_view, photo_select;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		// Drops decoded thumbnails from memory while the screen is in the background; ImageLoader
		// decodes them again when the grid is next drawn.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

}
