/*
 * Shows a list of photo albums, one row each. Each row has a cover image loaded from the album's
 * path on local storage and a label with the album name and its count. The album list is held by
 * reference from the constructor, and rows reuse a ViewHolder kept in each view's tag.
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
import com.tellavo.shine.network.bean.PhotoAibum;

import java.util.ArrayList;
import java.util.List;

public class AlbumsNameAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public AlbumsNameAdapter(Context mContext, List<PhotoAibum> aibumList) {
		context = mContext;
		this.aibumList = aibumList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public Object getItem(int position) {
		return aibumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photoalbum_item, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
			holder.tv = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoAibum photoAibum = aibumList.get(position);

		ImageLoader.getInstance().displayImage("file://" + photoAibum.getPath(), holder.iv, ConstantsTool.options, animateFirstListener);
		// The label reads the name, then the count in spaced parentheses: an album named Travel
		// with 12 entries shows as "Travel ( 12 )".
		holder.tv.setText(aibumList.get(position).getName() + " ( " + aibumList.get(position).getCount() + " )");
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
