/*
 * Shows a grid of clothing items, one picture per item, taken from the first entry of each item's
 * picture list. The item list is held by reference from the constructor.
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
import com.tellavo.shine.network.bean.ResultClothItemBean;

import java.util.List;

public class ClothesWardrobeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ResultClothItemBean> colloctionList;
	
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public ClothesWardrobeAdapter(Context mContext, List<ResultClothItemBean> colloctionList) {
		context = mContext;
		this.colloctionList = colloctionList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return colloctionList.size();
	}

	@Override
	public ResultClothItemBean getItem(int position) {
		return colloctionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_info_collocation, parent, false);
			holder = new ViewHolder();
			holder.info_collocation_pic = (ImageView) convertView.findViewById(R.id.info_collocation_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResultClothItemBean bean = getItem(position);
		
		// A null entry leaves the view as it came in, so a recycled cell keeps its earlier
		// picture.
		if (bean != null) {
			// An empty picture list gets the placeholder "img" added, so get(0) below has an
			// entry. The bean keeps it afterwards. A null list shows the placeholder directly.
			if (bean.getPic() != null && bean.getPic().size() < 1) {
				bean.getPic().add("img");
			}
			// get(0) is only reached when the list is non-null, and the step above makes sure it
			// is then not empty.
			ImageLoader.getInstance().displayImage(bean.getPic() == null ? "img" : bean.getPic().get(0), holder.info_collocation_pic, ConstantsTool.options, animateFirstListener);
		}
		
		return convertView;
	}

	/**
	 * Caches the single image view so findViewById runs once per inflated cell.
	 */
	static class ViewHolder {
		ImageView info_collocation_pic;
	}

}
