/*
 * Shows at most eight trend entries, each as a picture and a title. The picture is the first entry
 * of the trend's picture list, or the placeholder string when there is none. The list is held by
 * reference, so deleteItem removes from the caller's list.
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

public class AskTrendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TrendBean> clothList = new ArrayList<TrendBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public AskTrendAdapter(Context mContext, List<TrendBean> clothList) {
		context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the row count at eight: 12 trends give 8 rows, and 3 trends give 3.
		return clothList.size()<8?clothList.size():8;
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
	 * Removes from the backing list only; notifyDataSetChanged is not called here.
	 */
	public void deleteItem(int position) {
		clothList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_ask_trend, parent, false);
			holder = new ViewHolder();
			holder.trend_pic1 = (ImageView) convertView.findViewById(R.id.trend_pic1);
			holder.trend_name1 = (TextView) convertView.findViewById(R.id.trend_name1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (clothList.size() > 0) {
			// An empty picture list gets the placeholder "img" added, so get(0) below always has
			// an entry; a missing picture list shows the placeholder directly. This changes the
			// trend bean itself, and the placeholder stays in it after this bind.
			String picUrl = "img";
			if (clothList.get(position).getPic() != null) {
				if (clothList.get(position).getPic().size() < 1) {
					clothList.get(position).getPic().add("img");
				}
				picUrl = clothList.get(position).getPic().get(0);
			}
			ImageLoader.getInstance().displayImage(picUrl, holder.trend_pic1, ConstantsTool.options, animateFirstListener);
			// The title is set on every bind so a recycled row does not keep the text of an
			// earlier trend.
			holder.trend_name1.setText(clothList.get(position).getTitle());
		}
		return convertView;
	}

	/**
	 * Only trend_pic1 and trend_name1 are looked up in getView; the other two fields stay null.
	 */
	static class ViewHolder {
		ImageView trend_pic1;
		ImageView trend_pic2;
		TextView trend_name1;
		TextView trend_name2;
	}

}
