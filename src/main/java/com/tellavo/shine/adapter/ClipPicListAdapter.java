/*
 * Shows local images as a list, with the last position drawn as an add icon instead of a picture.
 * Paths are held by reference from the constructor and loaded through the shared image loader.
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

import java.util.ArrayList;
import java.util.List;

public class ClipPicListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> aibumList = new ArrayList<String>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public ClipPicListAdapter(Context mContext, List<String> aibumList) {
		context = mContext;
		this.aibumList = aibumList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return aibumList.size();
	}

	@Override
	public String getItem(int position) {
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
			convertView = inflater.inflate(R.layout.clip_list_image, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.clip_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The last entry is never loaded as an image: with three paths, positions 0 and 1 show
		// pictures and position 2 shows the add icon, whatever string it holds.
		if (position == aibumList.size() - 1) {
			holder.iv.setImageResource(R.drawable.edit_img_add);
		} else {
			ImageLoader.getInstance().displayImage("file://" + aibumList.get(position), holder.iv, ConstantsTool.options, animateFirstListener);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
	}

}
