/*
 * Binds a list of clothing item beans into rows that each show one image. getView reuses a
 * recycled row through the holder kept in its tag, and inflates the shared layout only when no row
 * is passed in. It then hands the item's first picture address to the shared ImageLoader, with the
 * common display options and the first-display listener from ConstantsTool. The list is kept as
 * the caller passed it, so the caller's later changes show up after notifyDataSetChanged.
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

public class InfoClothesAdapter extends BaseAdapter {

	/**
	 * The caller's list, stored and not copied, so it must not be null because getCount calls size
	 * on it.
	 */
	private List<ResultClothItemBean> colloctionList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public InfoClothesAdapter(Context mContext, List<ResultClothItemBean> colloctionList) {
		this.context = mContext;
		this.colloctionList = colloctionList;
		inflater = LayoutInflater.from(this.context);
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
		// The row id is the position, so an id does not follow its item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh inflation builds a holder, and a recycled view already carries one in its
		// tag, so the getTag lookup below works in both cases.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_info_collec_two, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.info_collocation_pic = ((ImageView) convertView.findViewById(R.id.collection_two));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		ResultClothItemBean itemBean = getItem(position);
		if (itemBean != null) {
			if (itemBean.getPic() == null || itemBean.getPic().size() < 1) { // 兼容处理。防止图片为空时，出现闪退
				// An empty list gets a placeholder appended so get(0) below has an entry. The bean itself
				// is changed, so the placeholder is still there on later binds. A null list shows the placeholder.
				if (itemBean.getPic() != null) {
					itemBean.getPic().add("img");
				}
			}
			// A null picture list falls back to the "img" string. Otherwise get(0) is used, and
			// the step above made sure that entry exists.
			ImageLoader.getInstance().displayImage(itemBean.getPic() == null ? "img" : itemBean.getPic().get(0), holder.info_collocation_pic,
					ConstantsTool.options, animateFirstListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView info_collocation_pic;
	}

}
