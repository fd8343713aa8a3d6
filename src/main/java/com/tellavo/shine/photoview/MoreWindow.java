package com.tellavo.shine.photoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellavo.shine.activity.AddAskMainActivity;
import com.tellavo.shine.activity.CameraActivity;
import com.tellavo.shine.activity.MorePhotoAlbumsActivity;
import com.tellavo.shine.activity.PhotoAlbumsActivity;

/**
 * The "+" menu of the main screen: a full-screen popup with a row of choices near the bottom.
 * Taking a photo or picking one from the albums posts an outfit (upload 1000), "添加单品" adds
 * garments from the albums, "提问" asks a question. A tap anywhere else closes it.
 */
public class MoreWindow extends PopupWindow {
	private Activity mActivity;
	private LinearLayout mItems;

	public MoreWindow(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public void init() {
		FrameLayout root = new FrameLayout(mActivity);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mItems = new LinearLayout(mActivity);
		root.addView(mItems, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		addItem("拍照", android.R.drawable.ic_menu_camera, CameraActivity.class, 1000);
		addItem("相册", android.R.drawable.ic_menu_gallery, PhotoAlbumsActivity.class, 1000);
		addItem("添加单品", android.R.drawable.ic_menu_add, MorePhotoAlbumsActivity.class, -1);
		addItem("提问", android.R.drawable.ic_menu_help, AddAskMainActivity.class, -1);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0xEEFFFFFF));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * upload -1 starts the screen without the "upload" extra.
	 */
	private void addItem(String text, int icon, final Class<?> target, final int upload) {
		TextView item = new TextView(mActivity);
		item.setText(text);
		item.setTextColor(0xFF333333);
		item.setGravity(Gravity.CENTER);
		item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(mActivity, target);
				if (upload != -1) {
					intent.putExtra("upload", upload);
				}
				mActivity.startActivity(intent);
			}
		});
		mItems.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Shows the menu over the whole window with its row bottom pixels above the bottom edge.
	 */
	public void showMoreWindow(View anchor, int bottom) {
		((FrameLayout.LayoutParams) mItems.getLayoutParams()).bottomMargin = bottom;
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
