/*
 * Feeds rows of TrendResultBean items, each a single STGVImageView showing the item's first
 * picture. For each row it copies that picture's reported width and height into the view's mWidth
 * and mHeight fields, then starts an ImageLoader load of its URL. Rows are recycled through a
 * ViewHolder held in the view's tag, and the list is the caller's own, kept by reference.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.TrendResultBean;
import com.tellavo.shine.view.STGVImageView;

import java.util.List;

public class TrendTypeResultAdapter extends BaseAdapter {

	private Context context;
	private List<TrendResultBean> trendList ;
	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private int sWidth;

	public TrendTypeResultAdapter(Context mContext, List<TrendResultBean> trendList,int sWidth) {
		this.context = mContext;
		this.trendList = trendList;
		this.sWidth = sWidth;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return trendList.size();
	}

	@Override
	public TrendResultBean getItem(int arg0) {
		return trendList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void deleteItem(int position) {
		// Removes the item from the shared list only; rows change once notifyDataSetChanged runs.
		trendList.remove(position);
	}

	static class ViewHolder {
		STGVImageView type_pic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_trend_type, parent,
					false);
			holder = new ViewHolder();
			holder.type_pic = (STGVImageView) convertView
					.findViewById(R.id.type_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (trendList.size() > 0) {
			// Any exception while reading the first picture, its info or its URL ends this row's
			// update; the view keeps its earlier size and its image is cleared.
			try{
				TrendResultBean itemBean = getItem(position);
				int width = itemBean.getPic().get(0).getInfo().getWidth();
				int height = itemBean.getPic().get(0).getInfo().getHeight();
				// The size fields are written before displayImage starts, so the load begins with
				// the new picture's dimensions in place; a recycled view would otherwise keep the
				// previous row's values.
				holder.type_pic.mWidth = width;
				holder.type_pic.mHeight = height;
				ImageLoader.getInstance().displayImage(trendList.get(position).getPic().get(0).getUrl(),
						holder.type_pic, ConstantsTool.options,
						animateFirstListener);
		} catch (Exception e) {
			// Cancelling the pending load keeps a recycled view from later showing an image that
			// was requested for an earlier row.
			ImageLoader.getInstance().cancelDisplayTask(holder.type_pic);
			holder.type_pic.setImageDrawable(null);
		}
		}
		return convertView;
	}

}
