/*
 * Shows system notices as rows in the dynamic-feed layout, with the same fixed icon and sender
 * name on every row. getView takes the creation time, title and first picture from the notice at
 * the given position. It sends the picture to the shared ImageLoader with the common options and
 * first-display listener. A notice with an empty picture list first gets an "img" entry added so
 * that get(0) has something to read.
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
import com.tellavo.shine.network.bean.ShineNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	/**
	 * The empty list here is replaced by the caller's list in the constructor, so the adapter
	 * reads the caller's notices directly.
	 */
	private List<ShineNoticeBean> noticeList = new ArrayList<ShineNoticeBean>();
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public NoticeAdapter(Context mContext, List<ShineNoticeBean> noticeList) {
		this.context = mContext;
		this.noticeList = noticeList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public ShineNoticeBean getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not an id from the notice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_dynamic, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.adapter_dynamic_head = ((ImageView) convertView.findViewById(R.id.adapter_dynamic_head));
			holder.adapter_dynamic_pic = ((ImageView) convertView.findViewById(R.id.adapter_dynamic_pic));
			holder.adapter_dynamic_name = ((TextView) convertView.findViewById(R.id.adapter_dynamic_name));
			holder.adapter_dynamic_title = ((TextView) convertView.findViewById(R.id.adapter_dynamic_title));
			holder.adapter_dynamic_time = ((TextView) convertView.findViewById(R.id.adapter_dynamic_time));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// The icon and the name "Shine小助手" are the same for every notice and are not taken from
		// the bean.
		if (noticeList.size() > 0) {
			holder.adapter_dynamic_head.setImageResource(R.drawable.home_notice_icon);
			holder.adapter_dynamic_name.setText("Shine小助手");
			holder.adapter_dynamic_time.setText(noticeList.get(position).getCreate_time());
			holder.adapter_dynamic_title.setText(noticeList.get(position).getTitle());
			// getPic must not return null here. An empty list gets the placeholder added to the
			// notice itself, so the placeholder is still there on later binds and get(0) always
			// has an entry.
			if (noticeList.get(position).getPic().size() < 1) {
				noticeList.get(position).getPic().add("img");
			}
			ImageLoader.getInstance().displayImage(noticeList.get(position).getPic().get(0),
					holder.adapter_dynamic_pic, ConstantsTool.options, animateFirstListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView adapter_dynamic_head;
		ImageView adapter_dynamic_pic;
		TextView adapter_dynamic_name;
		TextView adapter_dynamic_time;
		TextView adapter_dynamic_title;
	}

}
