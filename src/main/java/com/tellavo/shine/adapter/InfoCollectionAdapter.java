/*
 * Binds collection entries into rows with a single image, where each entry is either a template or
 * some other kind. getView picks both the picture and the scale type from the item's type.
 * Template items read the first picture of getCollectionBean2 and are shown centred inside the
 * view. Other items read getCollectionBean1 and are cropped to fill it. The chosen address goes to
 * the shared ImageLoader with the common options and the first-display listener.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.InfoCollectionTwoBean;

import java.util.List;

public class InfoCollectionAdapter extends BaseAdapter {

	private List<InfoCollectionTwoBean> colloctionList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public InfoCollectionAdapter(Context mContext,
			List<InfoCollectionTwoBean> colloctionList) {
		this.context = mContext;
		this.colloctionList = colloctionList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return colloctionList.size();
	}

	@Override
	public InfoCollectionTwoBean getItem(int position) {
		return colloctionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not an id from the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_info_collec_two,
					parent, false);
			ViewHolder holder = new ViewHolder();
			holder.collection_two = ((ImageView) convertView.findViewById(R.id.collection_two));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		if (colloctionList.size() > 0) {
			InfoCollectionTwoBean itemBean = getItem(position);
			// Stays null when a template item has no pictures or a non-template item has no first
			// bean, and is then passed to the loader as it is.
			String pic = null;
			// The scale type is set on every bind because a recycled view keeps its last value.
			// For example, a template row reused for another kind would otherwise stay
			// CENTER_INSIDE.
			if (itemBean.getType().equals("template")) {
				holder.collection_two.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if (itemBean.getCollectionBean2().getPic().size() > 0) {
					pic = itemBean.getCollectionBean2().getPic().get(0);
				}
			}else {
				holder.collection_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (itemBean != null && itemBean.getCollectionBean1() != null) {
					// An empty picture list on the non-template bean gets "img" added to the bean
					// itself. That way get(0) below has an entry, and later binds find the
					// placeholder already there.
					if (itemBean.getCollectionBean1().getPic().size() < 1) {
						itemBean.getCollectionBean1().getPic().add("img");
					}
					pic = itemBean.getCollectionBean1()
							.getPic().get(0);
				}
			}
				ImageLoader.getInstance().displayImage(pic,
						holder.collection_two, ConstantsTool.options,
						animateFirstListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView collection_two;
	}
}
