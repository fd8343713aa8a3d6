/*
 * Shows one photo at a time in a PhotoView whose height clipCallback sets to the frame's width,
 * and keeps that photo's loaded bitmap in natBitMap for rotation. Switching to another photo, or
 * pressing Next, first clips the current one, which replaces its path in picList with the saved
 * square. Photos never shown keep their original paths. picList is the state shared by the strip
 * adapter, the clip steps and the result handed on.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ClipPicListAdapter;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.photoview.PhotoView;
import com.tellavo.shine.view.ClipView;
import com.tellavo.shine.view.HorizontalListView;

import java.util.ArrayList;

/**
 * Clips the garment photos in "picpath" to squares, one at a time from the strip below; its last
 * tile adds more photos. Next goes on to ItemAddListActivity with the clipped paths and returns
 * 2000, which closes the album screen too.
 */
public class ItemClipPictureActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ClipView.ClipCallback {

	private Context context;
	private PhotoView item_clip_pic;
	private ClipView item_clipview;
	private FrameLayout item_clippic_fram;
	private ClipPicListAdapter listAdapter;
	/**
	 * The photo paths plus one last entry for the add tile, the layout ItemAddListActivity reads
	 * (it drops the last entry).
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Index in picList of the photo on screen; it is never the add tile.
	 */
	private int nowIndex = 0;
	/**
	 * Null until the photo has loaded; clipping and rotating do nothing while it is null.
	 */
	private Bitmap natBitMap;
	/**
	 * The total rotation in degrees, one of 0, 90, 180 or 270; it is reset for each photo.
	 */
	private int mRotate = 0;
	private int color_bg_count = 0;
	private int bgColor = Color.WHITE;
	private final String mPageName = "ItemClipPicture";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_item_clippic);
		context = this;
		item_clippic_fram = (FrameLayout) findViewById(R.id.item_clippic_fram);
		item_clip_pic = (PhotoView) findViewById(R.id.item_clip_pic);
		item_clipview = (ClipView) findViewById(R.id.item_clipview);
		HorizontalListView item_pic_list = (HorizontalListView) findViewById(R.id.item_pic_list);
		findViewById(R.id.item_clip_back).setOnClickListener(this);
		findViewById(R.id.item_clip_next).setOnClickListener(this);
		findViewById(R.id.item_clip_show).setOnClickListener(this);
		findViewById(R.id.item_clip_show1).setOnClickListener(this);
		findViewById(R.id.item_clip_show3).setOnClickListener(this);

		item_clipview.setCallback(this);
		item_clipview.setisSquare(true);
		item_clipview.setScale(true);
		picList.addAll(getIntent().getStringArrayListExtra("picpath"));
		// The empty entry is the add tile, and it must stay last.
		picList.add("");
		listAdapter = new ClipPicListAdapter(context, picList);
		item_pic_list.setAdapter(listAdapter);
		item_pic_list.setOnItemClickListener(this);
		showPicture(0);
	}

	private void showPicture(int index) {
		nowIndex = index;
		// Cleared first, so an early clip or rotate waits for the new bitmap instead of using the
		// previous photo's.
		natBitMap = null;
		mRotate = 0;
		ImageLoader.getInstance().displayImage("file://" + picList.get(index), item_clip_pic,
				ConstantsTool.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						natBitMap = loadedImage;
					}
				});
	}

	/**
	 * Saves the square under the clip frame as the photo shows it now and puts it in place of
	 * the photo.
	 */
	private void clipNow() {
		if (natBitMap == null) {
			return;
		}
		int width = item_clip_pic.getWidth();
		// The bitmap is width by width because clipCallback makes the view as high as the frame is
		// wide; for example, 720 gives 720 by 720.
		Bitmap screenShoot = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenShoot);
		// Filling first gives the margins left by FIT_CENTER the chosen colour instead of
		// transparency.
		canvas.drawColor(bgColor);
		item_clip_pic.draw(canvas);
		// Coming back to a photo later shows and clips this saved copy, not the original.
		picList.set(nowIndex, new ClipBitmapClass().saveImage(context, screenShoot, 0));
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last position is always the add tile.
		if (position == picList.size() - 1) {
			Intent intent = new Intent(context, MorePhotoAlbumsActivity.class);
			intent.putExtra("upload", 2000);
			startActivityForResult(intent, 2000);
		} else if (position != nowIndex) {
			clipNow();
			showPicture(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_clip_back:
			finish();
			break;
		case R.id.item_clip_next:
			clipNow();
			Intent intent = new Intent(context, ItemAddListActivity.class);
			// The list is passed with its trailing empty entry.
			intent.putStringArrayListExtra("picpath", picList);
			startActivity(intent);
			// Set before finish, so the album screen that started this one also receives 2000.
			setResult(2000);
			finish();
			break;
		case R.id.item_clip_show:
			// Whole photo inside the frame; each press switches the margin white/black.
			color_bg_count++;
			// The count starts at 0 and the colour at white, so the first press gives 1, which is
			// odd, so white stays; the second press gives black, and presses alternate from there.
			bgColor = color_bg_count % 2 == 0 ? Color.BLACK : Color.WHITE;
			item_clippic_fram.setBackgroundColor(bgColor);
			item_clipview.setBlack(bgColor == Color.BLACK);
			item_clip_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
			item_clipview.invalidate();
			break;
		case R.id.item_clip_show1:
			item_clip_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		case R.id.item_clip_show3:
			if (natBitMap != null) {
				// For example, 270 + 90 wraps to 0, back to upright.
				mRotate = (mRotate + 90) % 360;
				Matrix matrix = new Matrix();
				matrix.setRotate(mRotate, (float) natBitMap.getWidth() / 2,
						(float) natBitMap.getHeight() / 2);
				// The total angle is applied to the original bitmap each time, so turns do not
				// stack on an already turned copy.
				item_clip_pic.setImageBitmap(Bitmap.createBitmap(natBitMap, 0, 0,
						natBitMap.getWidth(), natBitMap.getHeight(), matrix, true));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// More photos from the albums go before the add tile.
		if (resultCode == 2000 && data != null && data.getStringArrayListExtra("picpath") != null) {
			// Inserting at size - 1 keeps the tile last: [a, b, ""] plus [c] gives [a, b, c, ""].
			picList.addAll(picList.size() - 1, data.getStringArrayListExtra("picpath"));
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clipCallback(int width) {
		// The photo is as high as the frame is wide, so it fills the square.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item_clip_pic.getLayoutParams();
		params.height = width;
		item_clip_pic.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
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
