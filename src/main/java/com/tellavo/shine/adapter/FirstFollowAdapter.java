/*
 * Lists users with picture, name and height, letting a tap on a picture toggle a check overlay and
 * add or remove that user from a selection list returned by getData. Selection is kept apart from
 * the displayed list, so each recycled row rebuilds its overlay from membership in addList.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.view.BrandTextView;

import java.util.ArrayList;
import java.util.List;

public class FirstFollowAdapter extends BaseAdapter {

	private List<FragmentInfoBean> list;
	/**
	 * Selected beans in tap order; contains and remove compare by the bean's equals.
	 */
	private List<FragmentInfoBean> addList = new ArrayList<FragmentInfoBean>();
	private Context context;
	private LayoutInflater inflater;

	public FirstFollowAdapter(Context context,List<FragmentInfoBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	/**
	 * Returns the live selection list itself, so later taps change what the caller holds.
	 */
	public List<FragmentInfoBean> getData(){
		return addList;
	}

	static class ViewHolder {
		ImageView pic,itemIvClick;
		BrandTextView name,height;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Always null; rows are read from list by position inside getView.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_first_follow_recuser, parent,false);
			holder = new ViewHolder();

			holder.pic = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.itemIvClick = (ImageView) convertView.findViewById(R.id.itemIvClick);
			holder.name = (BrandTextView) convertView.findViewById(R.id.name);
			holder.height = (BrandTextView) convertView.findViewById(R.id.height);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bean must have at least one picture, as get(0) is read unguarded.
		showDetails(list.get(position).getPic().get(0),holder.pic);
		holder.name.setText(list.get(position).getUsername());
		holder.height.setText(list.get(position).getHeight() + "");
		
		final ImageView click = holder.itemIvClick;
		final FragmentInfoBean bean = list.get(position);
		// A recycled row may still show another user's check, so visibility is reset from addList
		// every time.
		click.setVisibility(addList.contains(bean) ? View.VISIBLE : View.GONE);
		holder.pic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The overlay's visibility serves as the selection flag; isShown is false too
				// while the row is detached or hidden.
				if(click.isShown()){
					click.setVisibility(View.GONE);
					addList.remove(bean);
				}else{
					click.setVisibility(View.VISIBLE);
					addList.add(bean);
				}
			}
		});

		return convertView;
	}

	private void showDetails(String imageAdd, ImageView view) {
		// Loads the picture with the circle display options.
		ImageLoader.getInstance().displayImage(imageAdd, view, ConstantsTool.optionsCircle);
	}
}
