/*
 * Lists the guide items picked so far. Every entry except the last shows a colour swatch and the
 * item's picture, and the final position is always drawn as a "continue add" tile. The colour
 * swatch is chosen from two named string resources that map to drawables, or else from
 * SysApplication's colour lookup.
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
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.GuidBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Adapter
 */
public class GuideBottomAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<GuidBean> clothList = new ArrayList<GuidBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public GuideBottomAdapter(Context mContext, List<GuidBean> clothList) {
		context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clothList.size();
	}

	@Override
	public Object getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the entry without notifying the list; the caller must call notifyDataSetChanged for
	 * the change to show.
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
		if (clothList.size() > 0) {
			// The last position is the add tile. With three entries, positions 0 and 1 show items
			// and position 2 shows continue_add without the third image.
			if (position == clothList.size() - 1) {
				holder.guide_adapter2.setVisibility(View.GONE);
				holder.guide_adapter1.setImageResource(R.drawable.continue_add);
			} else {
				// A null or empty colour leaves the swatch with whatever background the recycled
				// view had.
				if (clothList.get(position).getColor() != null
						&& clothList.get(position).getColor().length() > 0) {
					if (clothList.get(position).getColor()
							.equals(context.getResources().getString(R.string.rice_huase))) {
						holder.guide_adapter0.setBackgroundResource(R.drawable.rice_huase_square);
					} else if (clothList
							.get(position)
							.getColor()
							.equals(context.getResources().getString(R.string.rice_touming))) {
						holder.guide_adapter0.setBackgroundResource(R.drawable.rice_touming_square);
					} else {
						holder.guide_adapter0.setBackgroundColor(SysApplication.getInstance()
								.getColorInt(clothList.get(position).getColor()));
					}
				}
				// Made visible again because this recycled view may have been the add tile
				// earlier.
				holder.guide_adapter2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(clothList.get(position).getPic(), holder.guide_adapter1,
						ConstantsTool.options, animateFirstListener);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView guide_adapter0;
		ImageView guide_adapter1;
		ImageView guide_adapter2;
	}
}
