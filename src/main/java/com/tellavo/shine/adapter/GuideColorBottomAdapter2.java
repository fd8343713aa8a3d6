/*
 * Shows each guide item's picture, with a separator image guide_adapter2 hidden on the final row.
 * Unlike the other guide adapters, it draws no colour swatch and no add tile. deleteItem changes
 * the caller's list without refreshing it.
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
import com.tellavo.shine.network.bean.GuidBean;

import java.util.ArrayList;
import java.util.List;

public class GuideColorBottomAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<GuidBean> clothList = new ArrayList<GuidBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public GuideColorBottomAdapter2(Context mContext, List<GuidBean> clothList) {
		context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clothList.size();
	}

	@Override
	public GuidBean getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is not notified here; the caller must call notifyDataSetChanged.
	 */
	public void deleteItem(int position) {
		clothList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_guide_color, parent, false);
			holder = new ViewHolder();
			holder.guide_adapter0 = (ImageView) convertView.findViewById(R.id.guide_adapter0);
			holder.guide_adapter1 = (ImageView) convertView.findViewById(R.id.guide_adapter1);
			holder.guide_adapter2 = (ImageView) convertView.findViewById(R.id.guide_adapter2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read before the size check, which is safe because a row is only bound when the count is
		// above zero.
		GuidBean itembean=getItem(position);
		if (clothList.size() > 0) {
			// With three items, only position 2 hides the separator, and the others restore it in
			// case the view was recycled from the last row.
			if (position == clothList.size() - 1) {
				holder.guide_adapter2.setVisibility(View.GONE);
			} else {
				holder.guide_adapter2.setVisibility(View.VISIBLE);
			}

			ImageLoader.getInstance().displayImage(itembean.getPic(), holder.guide_adapter1, ConstantsTool.options,
					animateFirstListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView guide_adapter0;
		ImageView guide_adapter1;
		ImageView guide_adapter2;
	}
}
