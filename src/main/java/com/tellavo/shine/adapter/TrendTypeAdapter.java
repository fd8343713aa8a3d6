/*
 * Binds a list of TrendBean items to rows that each show the item's first picture URL, loaded
 * through the shared ImageLoader, and its title. The list is the caller's own List, kept by
 * reference, so removals through deleteItem reach the caller too. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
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
import com.tellavo.shine.network.bean.TrendBean;

import java.util.ArrayList;
import java.util.List;

public class TrendTypeAdapter extends BaseAdapter {

	private Context context;
	private List<TrendBean> clothList = new ArrayList<TrendBean>();
	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public TrendTypeAdapter(Context mContext, List<TrendBean> clothList) {
		this.context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is 16 when clothList is empty; otherwise it is clothList.size(), at most 16,
		// since getView reads clothList.get(position).
		return clothList.isEmpty() ? 16 : Math.min(16, clothList.size());
	}

	@Override
	public Object getItem(int arg0) {
		// Throws IndexOutOfBoundsException while the list is empty, even though getCount then
		// reports 16 rows.
		return clothList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void deleteItem(int position) {
		// Removes the item from the shared list only; rows change once notifyDataSetChanged runs.
		clothList.remove(position);
	}

	static class ViewHolder {
		ImageView trend_pic1;
		TextView trend_name1;
		ImageView trend_pic2;
		TextView trend_name2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent and false takes the parent's layout params without
			// attaching the row, which the AdapterView does itself.
			convertView = inflater.inflate(R.layout.adapter_ask_trend, parent, false);
			holder = new ViewHolder();
			holder.trend_pic1 = (ImageView) convertView.findViewById(R.id.trend_pic1);
			holder.trend_name1 = (TextView) convertView.findViewById(R.id.trend_name1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(clothList.size()>0){
			// Only the first picture URL is used, so an item whose pic list is empty throws here.
			ImageLoader.getInstance().displayImage(clothList.get(position).getPic().get(0), holder.trend_pic1, ConstantsTool.options, animateFirstListener);
			holder.trend_name1.setText(clothList.get(position).getTitle());
		}
		return convertView;
	}

}
