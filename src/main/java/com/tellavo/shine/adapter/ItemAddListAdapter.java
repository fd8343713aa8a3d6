/*
 * Lists the clothing items picked for upload; each row shows a local photo file plus a type label
 * and a colour label. getView reads the photo from the item's local path as a file URI and fills
 * the two labels. The holder keeps each label's text and colour as they were at inflation, so a
 * recycled row can be put back to its empty look. deleteItem removes an entry from the shared list
 * and refreshes the view at once.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.UploadClothItemBean;

import java.util.ArrayList;
import java.util.List;

public class ItemAddListAdapter extends BaseAdapter {

	/**
	 * The empty list here is replaced by the caller's list in the constructor, so the adapter and
	 * the caller work on one list.
	 */
	private List<UploadClothItemBean> clothList = new ArrayList<UploadClothItemBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private Context context;
	private LayoutInflater inflater;

	public ItemAddListAdapter(Context mContext, List<UploadClothItemBean> clothList) {
		this.context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(this.context);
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

	/**
	 * Removes from the caller's own list, so the caller sees the removal too. The position must be
	 * in range, or List.remove throws IndexOutOfBoundsException.
	 */
	public void deleteItem(int position) {
		clothList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itemadd_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.add_item_pic = ((ImageView) convertView.findViewById(R.id.add_item_pic));
			holder.class_item = ((TextView) convertView.findViewById(R.id.class_item));
			holder.color_item = ((TextView) convertView.findViewById(R.id.color_item));
			// The placeholder text and colours are captured once, at inflation, before any item
			// text is set, so they are the layout's own values and not those of an earlier item.
			holder.class_default_text = holder.class_item.getText();
			holder.class_default_colors = holder.class_item.getTextColors();
			holder.color_default_text = holder.color_item.getText();
			holder.color_default_colors = holder.color_item.getTextColors();
			holder.item_edit = ((ImageView) convertView.findViewById(R.id.item_edit));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		UploadClothItemBean itemBean = getItem(position);
		ImageLoader.getInstance().displayImage("file://" + itemBean.getLocal_path(), holder.add_item_pic,
				ConstantsTool.options, animateFirstListener);
		// Type and colour are written only when non-empty, and the text then switches to dark grey
		// (47,47,47). Otherwise the layout's own placeholder text and colour are put back.
		if (itemBean.getTypeName() != null && itemBean.getTypeName().length() > 0) {
			holder.class_item.setText("类型:" + itemBean.getTypeName());
			holder.class_item.setTextColor(Color.rgb(47, 47, 47));
		} else {
			holder.class_item.setText(holder.class_default_text);
			holder.class_item.setTextColor(holder.class_default_colors);
		}

		if (itemBean.getColor() != null && itemBean.getColor().length() > 0) {
			holder.color_item.setText("颜色:" + itemBean.getColor());
			holder.color_item.setTextColor(Color.rgb(47, 47, 47));
		} else {
			holder.color_item.setText(holder.color_default_text);
			holder.color_item.setTextColor(holder.color_default_colors);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView add_item_pic;
		TextView class_item;
		TextView color_item;
		ImageView item_edit;
		CharSequence class_default_text;
		ColorStateList class_default_colors;
		CharSequence color_default_text;
		ColorStateList color_default_colors;
	}

}
