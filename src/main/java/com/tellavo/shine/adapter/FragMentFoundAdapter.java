/*
 * Fills a grid of outfit cards, each with a main picture and the poster's avatar, name, height and
 * career. Taps open screens directly: the picture opens DetailsActivity for that outfit and the
 * poster frame opens OtherUserActivity for that user. Both use the list position stored as a tag
 * in getView. addMoreItems and removeAllItems change the same list that the caller passed in and
 * then refresh the grid.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.DetailsActivity;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.BrandTextView;

import java.util.ArrayList;
import java.util.List;

public class FragMentFoundAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	private List<ResultCollocationBean> list = new ArrayList<ResultCollocationBean>();

	/**
	 * Overwritten on every getView, so it only refers to the row currently being bound.
	 */
	private ViewHolder viewHolder;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	static class ViewHolder {
		public ImageView collocation_pic;
		public ImageView collocation_head;
		public BrandTextView collocation_uname;
		public BrandTextView collocation_height;
		public BrandTextView collocation_work;
		public LinearLayout collocation_fram;

	}

	/**
	 * Stores the caller's list reference, so addMoreItems and removeAllItems also change the
	 * caller's list.
	 */
	public FragMentFoundAdapter(Context context, List<ResultCollocationBean> resultlist) {
		mContext = context;
		this.list = resultlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void addMoreItems(List<ResultCollocationBean> newItems) {
		list.addAll(newItems);
		// The grid redraws only after this notification.
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public ResultCollocationBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike position-based ids, the id comes from the outfit, so it stays with the item if
		// rows move.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.frag_found_griditem, null);
			viewHolder = new ViewHolder();
			viewHolder.collocation_pic = (ImageView) convertView.findViewById(R.id.collocation_pic);
			viewHolder.collocation_head = (ImageView) convertView
					.findViewById(R.id.collocation_head);
			viewHolder.collocation_uname = (BrandTextView) convertView
					.findViewById(R.id.collocation_uname);
			viewHolder.collocation_height = (BrandTextView) convertView
					.findViewById(R.id.collocation_height);
			viewHolder.collocation_work = (BrandTextView) convertView
					.findViewById(R.id.collocation_work);
			viewHolder.collocation_fram = (LinearLayout) convertView
					.findViewById(R.id.collocation_fram);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		ResultCollocationBean itemBean = getItem(position);
		if (itemBean != null) {
			// With no picture, the pending load is cancelled and the image cleared, so a recycled
			// cell cannot show an earlier outfit's picture, whether loading or loaded.
			if (itemBean.getPic().size() > 0) {

				ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), viewHolder.collocation_pic,
						ConstantsTool.options, animateFirstListener);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.collocation_pic);
				viewHolder.collocation_pic.setImageDrawable(null);
			}
			// Text is cleared first, so a missing user or field shows blank instead of the
			// previous row's text.
			viewHolder.collocation_uname.setText("");
			viewHolder.collocation_height.setText("");
			viewHolder.collocation_work.setText("");
			if (itemBean.getUser() != null) {
				UserShineInfo userBean = itemBean.getUser();
				if (userBean.getPic() != null) {
					// An empty avatar list gets the placeholder "img", so get(0) is in range.
					if (userBean.getPic().size()<1) {
						userBean.getPic().add("img");
					}
					ImageLoader.getInstance().displayImage(userBean.getPic().get(0),
							viewHolder.collocation_head, ConstantsTool.options, animateFirstListener);
				}
				if (userBean.getUsername() != null) {
					viewHolder.collocation_uname.setText(userBean.getUsername());
				}
				if (userBean.getHeight() != null) {
					// The height gets "cm" appended, so "175" shows as "175cm".
					viewHolder.collocation_height.setText(new StringBuilder(String.valueOf(userBean
							.getHeight())).append("cm").toString());
				}
				if (userBean.getCareer() != null) {
					viewHolder.collocation_work.setText(userBean.getCareer());
				}

			}
			// Tags and listeners are set only when the item is non-null, which onClick relies on
			// to find the position.
			viewHolder.collocation_pic.setTag(position);
			viewHolder.collocation_fram.setTag(position);
			viewHolder.collocation_pic.setOnClickListener(this);
			viewHolder.collocation_fram.setOnClickListener(this);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.collocation_pic:
				intent = new Intent(mContext, DetailsActivity.class);
				// The outfit id is passed as a string under the key "collocationbean".
				intent.putExtra("collocationbean",
						new StringBuilder(String.valueOf(list.get(
								Integer.parseInt(view.getTag().toString())).getId())).toString());
				mContext.startActivity(intent);
				break;
			case R.id.collocation_fram:
				// A card with no user opens nothing.
				if (list.get(Integer.parseInt(view.getTag().toString())).getUser() == null) {
					break;
				}
				intent = new Intent(mContext, OtherUserActivity.class);
				intent.putExtra(
						"userId",
						new StringBuilder(String.valueOf(list.get(
								Integer.parseInt(view.getTag().toString())).getUser().getId()))
								.toString());
				mContext.startActivity(intent);
				break;
		}

	}

}
