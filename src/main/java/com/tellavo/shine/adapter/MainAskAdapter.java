/*
 * Feeds the home question grid, where each card is a vote ("22"), a same-style request ("24") or
 * an advice request ("25"). getView fills the user's avatar, name and reply count, then picks the
 * label, text and thumbnail from the item's type code. The thumbnail and the user area carry their
 * position as a tag, and the adapter itself is their click listener. onClick reads that tag back
 * to open the matching details screen or the poster's profile. addMoreItems and removeAllItems
 * change the shared list and refresh the grid.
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
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.activity.WwDetailsSameActivity;
import com.tellavo.shine.activity.WwDetailsSuggestActivity;
import com.tellavo.shine.activity.WwDetailsVoteActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.BrandTextView;

import java.util.ArrayList;
import java.util.List;

public class MainAskAdapter extends BaseAdapter implements View.OnClickListener {

	// 上下文
	private Context mContext;
	/**
	 * Holds the holder of the row bound most recently. getView sets it on every call before using
	 * it, so it is only meaningful within one getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Replaced by the caller's list in the constructor, so addMoreItems and removeAllItems change
	 * that same list.
	 */
	private List<ResultCollocationBean> list = new ArrayList<ResultCollocationBean>();

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public MainAskAdapter(Context context, List<ResultCollocationBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Appends a further page to the end of the current items instead of replacing them, then
	 * refreshes.
	 */
	public void addMoreItems(List<ResultCollocationBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	public void removeAllItems() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public ResultCollocationBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Uses the bean's own id rather than the position, so an item keeps its id when more pages
		// are appended.
		return list.get(i).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			// Inflated without a parent, unlike the other adapters, so the layout_ attributes on
			// the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_ask_griditem, null);
			viewHolder = new ViewHolder();
			viewHolder.collocation_pic = (ImageView) convertView
					.findViewById(R.id.collocation_pic);
			viewHolder.collocation_head = (ImageView) convertView
					.findViewById(R.id.collocation_head);
			viewHolder.collocation_uname = (BrandTextView) convertView
					.findViewById(R.id.collocation_uname);
			viewHolder.collocation_height = (BrandTextView) convertView
					.findViewById(R.id.collocation_height);

			viewHolder.tv_type = (BrandTextView) convertView
					.findViewById(R.id.btv_type);
			viewHolder.tv_type_value = (BrandTextView) convertView
					.findViewById(R.id.btv_type_value);

			viewHolder.collocation_fram = (LinearLayout) convertView
					.findViewById(R.id.collocation_fram);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ResultCollocationBean itemBean = getItem(position);
		if (itemBean != null) {
			if (itemBean.getUser() != null) {
				UserShineInfo userBean = itemBean.getUser();
				if (userBean.getPic() != null) {
					if (userBean.getPic().size() < 1) { // 兼容处理。防止头像为空时，出现闪退
						userBean.getPic().add("img");
					}
					ImageLoader.getInstance().displayImage(
							userBean.getPic().get(0),
							viewHolder.collocation_head, ConstantsTool.options, animateFirstListener);
				}
				if (userBean.getUsername() != null) {
					viewHolder.collocation_uname.setText(userBean.getUsername());
				}
				if (userBean.getHeight() != null) {
					viewHolder.collocation_height
							.setText(String.valueOf(userBean.getHeight())
									+ "cm");
				}

				// collocation_height ends up showing the reply count, replacing the height set
				// above. For example, a vote_count of 3 shows "3人回应".
				viewHolder.collocation_height.setText(
						String.valueOf(itemBean.getVote_count()) + "人回应");
				// The three type checks are separate ifs, but the codes differ, so at most one
				// matches. An unknown type leaves the label, text and thumbnail from the row this
				// view showed before.
				if (itemBean.getType() != null) {
					if (itemBean.getType().equals("22")) {
						viewHolder.tv_type.setText("投票");
						if (itemBean.getTitle() != null) {
							viewHolder.tv_type_value.setText(itemBean
									.getTitle());
							// A vote's thumbnail is the first picture of its first vote option,
							// and it is loaded only when the title is non-null.
							showDetails(itemBean.getVote_item().get(0)
									.getPic().get(0),
									viewHolder.collocation_pic);

						}

					}
					if (itemBean.getType().equals("24")) {
						viewHolder.tv_type.setText("求同款");
						// Cleared because a recycled row may still hold a vote title or advice
						// text.
						viewHolder.tv_type_value.setText("");
						if (itemBean.getPic() != null
								&& itemBean.getPic().size() > 0) {
							showDetails(itemBean.getPic().get(0),
									viewHolder.collocation_pic);

						}
					}
					if (itemBean.getType().equals("25")) {
						viewHolder.tv_type.setText("求建议");
						if (itemBean.getDescription() != null) {
							viewHolder.tv_type_value.setText(itemBean
									.getDescription());
						}
						if (itemBean.getPic() != null
								&& itemBean.getPic().size() > 0) {
							showDetails(itemBean.getPic().get(0),
									viewHolder.collocation_pic);
						}
					}
				}
			}
			// Tags record the position so that onClick, which receives only the view, can find the
			// item. They are set again on each bind because views are reused for other positions.
			viewHolder.collocation_pic.setTag(position);
			viewHolder.collocation_fram.setTag(position);
			viewHolder.collocation_pic.setOnClickListener(this);
			viewHolder.collocation_fram.setOnClickListener(this);
		}

		return convertView;
	}

	/**
	 * 显示图片
	 */
	private void showDetails(String imageAdd, ImageView imageView) {
		// Loads without the first-display listener that the other images use.
		ImageLoader.getInstance().displayImage(imageAdd, imageView, ConstantsTool.options);
	}

	static class ViewHolder {

		/** 问答详情 **/
		/** 缩略图 **/
		public ImageView collocation_pic;
		/** 头像 **/
		public ImageView collocation_head;
		/** 用户名 **/
		public BrandTextView collocation_uname;
		/** 回复数 **/
		public BrandTextView collocation_height;
		/** 类型 **/
		public BrandTextView tv_type;
		/** 具体描述 **/
		public BrandTextView tv_type_value;

		public LinearLayout collocation_fram;
	}

	@Override
	public void onClick(View v) {
		// Both cases parse the position back from the tag set in getView. The list must not have
		// shrunk since that bind, or list.get throws.
		switch (v.getId()) {
		case R.id.collocation_pic:
			Intent intent = null;
			// Type "22" opens the vote details, "24" the same-style details and "25" the advice
			// details. Any other type leaves intent null, so the click does nothing.
			if ("22".equals(list.get(Integer.parseInt(v.getTag().toString())).getType())) {
				intent = new Intent(mContext, WwDetailsVoteActivity.class);
			}
			if ("24".equals(list.get(Integer.parseInt(v.getTag().toString())).getType())) {
				intent = new Intent(mContext, WwDetailsSameActivity.class);
			}
			if ("25".equals(list.get(Integer.parseInt(v.getTag().toString())).getType())) {
				intent = new Intent(mContext, WwDetailsSuggestActivity.class);
			}
			if (intent != null) {
				// The item's id is sent as a string under the key "collocationbean".
				intent.putExtra(
						"collocationbean",
						String.valueOf(list.get(
								Integer.parseInt(v.getTag().toString()))
								.getId()));

				mContext.startActivity(intent);
			}
			break;

		case R.id.collocation_fram:
			// Items with no user open nothing. Otherwise the poster's id goes to the profile
			// screen as a string under "userId".
			if (list.get(Integer.parseInt(v.getTag().toString())).getUser() == null) {
				break;
			}
			Intent intent1 = new Intent(mContext, OtherUserActivity.class);
			intent1.putExtra(
					"userId",
					String.valueOf(list.get(
							Integer.parseInt(v.getTag().toString())).getUser()
							.getId()));
			mContext.startActivity(intent1);
			break;
		}
	}
}
