/*
 * Shows a brand list in which some entries act as section headers. An entry with a non-empty brand
 * type becomes a separator row showing that text. Any other entry shows the brand's first picture
 * and its name. The brand list is held by reference from the constructor.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.BrandItemBean;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BrandItemBean> brandList = new ArrayList<BrandItemBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public BrandAdapter(Context mContext, List<BrandItemBean> brandList) {
		context = mContext;
		this.brandList = brandList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public BrandItemBean getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.brand_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.brand_image = (ImageView) convertView.findViewById(R.id.brand_image);
			holder.brand_title = (TextView) convertView.findViewById(R.id.brand_title);
			holder.brand_separator = (TextView) convertView.findViewById(R.id.brand_separator);
			holder.brand_layout = (LinearLayout) convertView.findViewById(R.id.brand_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandItemBean itemBean = getItem(position);

		// Header and brand rows share one layout, so each bind sets both visibilities. Otherwise a
		// recycled row could show a header and a brand at once.
		if (itemBean.getBrandType() != null && itemBean.getBrandType().length() > 0) {
			holder.brand_layout.setVisibility(View.GONE);
			holder.brand_separator.setVisibility(View.VISIBLE);
			holder.brand_separator.setText(itemBean.getBrandType());
		} else {
			holder.brand_layout.setVisibility(View.VISIBLE);
			holder.brand_separator.setVisibility(View.GONE);
			// An empty picture list gets the placeholder "img" added so that get(0) below has an
			// entry. The bean keeps it after this bind, so later binds find one picture and add
			// nothing.
			if (brandList.get(position).getPic().size() < 1) {
				brandList.get(position).getPic().add("img");
			}
			ImageLoader.getInstance().displayImage(brandList.get(position).getPic().get(0), holder.brand_image, ConstantsTool.options, animateFirstListener);
			// The brand name comes from the item's value field.
			holder.brand_title.setText(itemBean.getValue());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView brand_title;
		TextView brand_separator;
		ImageView brand_image;
		LinearLayout brand_layout;
	}

}
