/*
 * Shows wardrobe items as rows with a picture, brand and category, and hides each row's delete
 * button. The caller's list is kept as given and read by position. getItemId returns each bean's
 * own id rather than its position. When an item has no picture, its color string, if present,
 * becomes the row's background instead.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.ResultClothItemBean;

import java.util.ArrayList;
import java.util.List;

public class DetailsItemAdapter extends BaseAdapter {
	private Context context;
	private List<ResultClothItemBean> dataList = new ArrayList<ResultClothItemBean>();
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public DetailsItemAdapter(Context mContext, List<ResultClothItemBean> dataList) {
		context = mContext;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ResultClothItemBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the bean, not the position, so they do not shift when items move in the
		// list.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_itemcloth, parent, false);
			holder = new ViewHolder();
			holder.cloth_item_pic = (ImageView) convertView.findViewById(R.id.cloth_item_pic);
			holder.cloth_item_brand= (TextView) convertView.findViewById(R.id.cloth_item_brand);
			holder.cloth_item_type= (TextView) convertView.findViewById(R.id.cloth_item_type);
			holder.cloth_item_delete= (Button) convertView.findViewById(R.id.cloth_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The delete button exists in the item layout but is hidden on every row this adapter
		// binds.
		holder.cloth_item_delete.setVisibility(View.GONE);
		ResultClothItemBean itemBean = getItem(position);
		if (itemBean != null) {
			// The background is reset first because a recycled row may still carry the color of
			// the item it showed before.
			holder.cloth_item_pic.setBackgroundColor(Color.TRANSPARENT);
			if (itemBean.getPic() != null && itemBean.getPic().size() > 0) {
				ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), holder.cloth_item_pic,
						ConstantsTool.options, animateFirstListener);
			} else {
				// With no picture, any load still running for this recycled view is cancelled and
				// the old image is removed, so an earlier item's image cannot appear here later.
				ImageLoader.getInstance().cancelDisplayTask(holder.cloth_item_pic);
				holder.cloth_item_pic.setImageDrawable(null);
			}
			// A background color is used only when there is no picture and the color string is
			// non-empty; getColorInt turns that string into a color int.
			if ((itemBean.getPic() == null || itemBean.getPic().size() == 0)
					&& itemBean.getColor() != null && itemBean.getColor().length() > 0) {
				holder.cloth_item_pic.setBackgroundColor(SysApplication.getInstance().getColorInt(itemBean.getColor()));
			}

			// Brand and category text are set when the values are non-null and cleared otherwise.
			if (itemBean.getBrand() != null)
				holder.cloth_item_brand.setText(itemBean.getBrand());
			else
				holder.cloth_item_brand.setText("");
			
			// A category shows its name; a null category clears the text.
			if (itemBean.getCategory() != null)
				holder.cloth_item_type.setText(itemBean.getCategory().getName());
			else
				holder.cloth_item_type.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView cloth_item_pic;
		TextView cloth_item_brand;
		TextView cloth_item_type;
		Button cloth_item_delete;

	}

}
