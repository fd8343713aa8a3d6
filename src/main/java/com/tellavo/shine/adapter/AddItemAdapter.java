/*
 * Binds a list of clothing items being added to rows that show either a local photo or a colour
 * swatch, along with brand, type name and a delete button. The item list is held by reference, so
 * deleteItem also changes the caller's list. A TableFramView and an add button can be attached
 * through the two setters. Both are optional and null-checked. Deleting an item also removes the
 * child view at the same index in the TableFramView, and may make the add button visible again.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.TableFramView;

import java.util.ArrayList;
import java.util.List;

public class AddItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Replaced by the list passed to the constructor, so this initial empty list is never read.
	 */
	private List<UploadClothItemBean> clothList = new ArrayList<UploadClothItemBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	private TableFramView tabFram;
	private Button add_item;

	public AddItemAdapter(Context mContext, List<UploadClothItemBean> clothList) {
		context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return clothList.size();
	}

	@Override
	public UploadClothItemBean getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setTabFram(TableFramView tabFram) {
		this.tabFram = tabFram;
	}

	public void setAdd_item(Button add_item) {
		this.add_item = add_item;
	}

	/**
	 * Removes the item from the TableFramView first, so the frame's children must line up index
	 * for index with clothList. After the list shrinks, the add button is shown again unless some
	 * remaining item has a non-empty brand. In that case the method returns and leaves the button
	 * as it was. An empty list always shows it, and nothing here hides it.
	 */
	public void deleteItem(int position) {
		if (tabFram != null) {
			tabFram.removeViewAt(position);
		}
		clothList.remove(position);
		notifyDataSetChanged();

		if (add_item != null) {
			if (clothList.size() >= 1) {
				for (UploadClothItemBean uploadClothItemBean : clothList) {
					if (uploadClothItemBean.getBrand() != null && uploadClothItemBean.getBrand().length() > 0) {
						return;
					}
				}
				add_item.setVisibility(View.VISIBLE);
			} else {
				add_item.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_itemcloth, parent, false);
			holder = new ViewHolder();
			holder.cloth_fram = (RelativeLayout) convertView.findViewById(R.id.cloth_fram);
			holder.cloth_item_pic = (ImageView) convertView.findViewById(R.id.cloth_item_pic);
			holder.cloth_item_pic2 = (ImageView) convertView.findViewById(R.id.cloth_item_pic2);
			holder.cloth_item_brand = (TextView) convertView.findViewById(R.id.cloth_item_brand);
			holder.cloth_item_type = (TextView) convertView.findViewById(R.id.cloth_item_type);
			holder.cloth_item_delete = (Button) convertView.findViewById(R.id.cloth_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UploadClothItemBean bean = getItem(position);

		// An item with a non-empty value hides the cloth frame, yet it still takes a position and
		// counts in getCount.
		if (bean != null) {
			if (bean.getValue() != null && bean.getValue().length() > 0) {
				holder.cloth_fram.setVisibility(View.GONE);
			} else {
				holder.cloth_fram.setVisibility(View.VISIBLE);
				// A local path takes priority over the colour: the photo is shown and the swatch
				// view is hidden.
				if (bean.getLocal_path() != null && bean.getLocal_path().length() > 0) {
					holder.cloth_item_pic2.setVisibility(View.GONE);
					holder.cloth_item_pic.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(bean.getLocal_path(), holder.cloth_item_pic, ConstantsTool.options, animateFirstListener);
				} else {
					holder.cloth_item_pic.setVisibility(View.GONE);
					holder.cloth_item_pic2.setVisibility(View.VISIBLE);
					// Two colour values that match string resources get patterned square
					// drawables. Any other non-empty colour is turned into a colour int through
					// SysApplication. An empty one leaves the swatch with whatever background it
					// had before.
					if (bean.getColor().equals(context.getResources().getString(R.string.rice_huase))) {
						holder.cloth_item_pic2.setBackgroundResource(R.drawable.rice_huase_square);
					} else if (bean.getColor().equals(context.getResources().getString(R.string.rice_touming))) {
						holder.cloth_item_pic2.setBackgroundResource(R.drawable.rice_touming_square);
					} else if(bean.getColor().length() > 0){
						holder.cloth_item_pic2.setBackgroundColor(SysApplication.getInstance().getColorInt(bean.getColor()));
					}
				}

				holder.cloth_item_brand.setText(bean.getBrand());
				if (bean.getTypeName() != null) {
					holder.cloth_item_type.setText(bean.getTypeName());
				} else {
					holder.cloth_item_type.setText("");
				}

				// Set on every bind because recycled views would otherwise keep a listener for an
				// earlier position.
				holder.cloth_item_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteItem(position);
					}
				});
			}
		}
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout cloth_fram;
		ImageView cloth_item_pic;
		ImageView cloth_item_pic2;
		TextView cloth_item_brand;
		TextView cloth_item_type;
		Button cloth_item_delete;
	}

}
