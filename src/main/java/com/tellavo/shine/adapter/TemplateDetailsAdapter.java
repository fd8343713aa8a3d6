/*
 * Lists the items of a template as rows, reusing the clothing item layout with its delete button
 * hidden. getView recycles rows through a holder kept in the tag, then shows each item's first
 * picture through the shared ImageLoader and its description in the brand label. getItemId returns
 * the bean's own id rather than the position, so listeners that receive an id get the item's id.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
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
import com.tellavo.shine.network.bean.TrendItemBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailsAdapter extends BaseAdapter {

	/**
	 * The empty list here is replaced by the caller's list in the constructor, which must not be
	 * null because getCount calls size on it.
	 */
	private List<TrendItemBean> dataList = new ArrayList<TrendItemBean>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public TemplateDetailsAdapter(Context mContext, List<TrendItemBean> dataList) {
		this.context = mContext;
		this.dataList = dataList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public TrendItemBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_itemcloth, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.cloth_item_pic = ((ImageView) convertView.findViewById(R.id.cloth_item_pic));
			holder.cloth_item_brand = ((TextView) convertView.findViewById(R.id.cloth_item_brand));
			holder.cloth_item_type = ((TextView) convertView.findViewById(R.id.cloth_item_type));
			holder.cloth_item_delete = ((Button) convertView.findViewById(R.id.cloth_item_delete));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Hidden on every bind, since this list never uses the layout's delete button.
		holder.cloth_item_delete.setVisibility(View.GONE);
		TrendItemBean itemBean = getItem(position);
		if (itemBean != null) {
			// With no picture, or a null list, the load is skipped, so a recycled row keeps the
			// image of whatever item it showed before.
			if (itemBean.getPic() != null && itemBean.getPic().size() > 0) {
				ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), holder.cloth_item_pic,
						ConstantsTool.options, animateFirstListener);
			}
			// The same holds for a null description: the previous row's text stays in the brand
			// label.
			if (itemBean.getDescription() != null) {
				holder.cloth_item_brand.setText(itemBean.getDescription());
			}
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
