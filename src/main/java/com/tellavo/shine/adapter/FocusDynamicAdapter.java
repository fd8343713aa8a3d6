/*
 * Binds a feed of clothing or outfit posts to list rows and passes taps back to the screen that
 * owns the list. getView reads the row's item, takes its first picture, creation time, counts,
 * like and collection flags and poster from either the clothing bean or the outfit bean, then
 * fills the cached row views. Each clickable view is tagged with its row position, so the shared
 * onClick and the share listener can recover the position and hand it, with the view id, to
 * ListItemClickHelp. The adapter keeps no selection or paging state of its own; the caller's list
 * and callback are the only shared data.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.FocusRsultBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.UserShineInfo;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.DetailsTableFramView;

import java.util.ArrayList;
import java.util.List;

public class FocusDynamicAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private List<FocusRsultBean> clothList = new ArrayList<FocusRsultBean>();
	/**
	 * One listener instance is shared by every image load that this adapter starts.
	 */
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	/**
	 * Receives every tap from a row; it must not be null, because no click path checks it.
	 */
	private ListItemClickHelp callback;
	/**
	 * Height in pixels given to each row's main picture.
	 */
	private int sWdith;

	/**
	 * Keeps the caller's list itself, not a copy, so changes the caller makes to it appear on the
	 * next refresh of the list.
	 */
	public FocusDynamicAdapter(Context mContext, List<FocusRsultBean> clothList, int sWdith,
							   ListItemClickHelp callback) {
		this.context = mContext;
		this.clothList = clothList;
		this.sWdith = sWdith;
		this.callback = callback;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return clothList.size();
	}

	@Override
	public FocusRsultBean getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order, not the posts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_focus_dynamic, parent, false);
			holder = new ViewHolder();
			holder.focus_head = (ImageView) convertView.findViewById(R.id.dynamic_head);
			holder.focus_pic = (ImageView) convertView.findViewById(R.id.dynamic_pic);
			holder.focus_collection_pic = (ImageView) convertView.findViewById(R.id.dynamic_collection_pic);
			holder.focus_comments_pic = (ImageView) convertView.findViewById(R.id.dynamic_comments_pic);
			holder.focus_praise_pic = (ImageView) convertView.findViewById(R.id.dynamic_praise_pic);
			holder.focus_name = (BrandTextView) convertView.findViewById(R.id.dynamic_name);
			holder.focus_height = (BrandTextView) convertView.findViewById(R.id.dynamic_height);
			holder.focus_work = (BrandTextView) convertView.findViewById(R.id.dynamic_work);
			holder.focus_cloth_time = (BrandTextView) convertView.findViewById(R.id.dynamic_cloth_time);
			holder.focus_praise_txt = (BrandTextView) convertView.findViewById(R.id.dynamic_praise_txt);
			holder.focus_comments_txt = (BrandTextView) convertView.findViewById(R.id.dynamic_comments_txt);
			holder.focus_collection_txt = (BrandTextView) convertView.findViewById(R.id.dynamic_collection_txt);
			holder.focus_praise = (LinearLayout) convertView.findViewById(R.id.dynamic_praise);
			holder.focus_comments = (LinearLayout) convertView.findViewById(R.id.dynamic_comments);
			holder.focus_collection = (LinearLayout) convertView.findViewById(R.id.dynamic_collection);
			holder.focus_share = (LinearLayout) convertView.findViewById(R.id.dynamic_share);
			holder.focus_tab_fram = (DetailsTableFramView) convertView.findViewById(R.id.dynamic_tab_fram);
			holder.share_fram = (LinearLayout) convertView.findViewById(R.id.share_fram);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are set again on each bind so that a tap on a recycled row reports its current
		// position, not the one it was first built for.
		holder.focus_praise.setTag(position);
		holder.focus_comments.setTag(position);
		holder.focus_collection.setTag(position);
		holder.focus_share.setTag(position);
		holder.focus_pic.setTag(position);
		holder.focus_head.setTag(position);
		holder.focus_praise.setOnClickListener(this);
		holder.focus_comments.setOnClickListener(this);
		holder.focus_collection.setOnClickListener(this);
		holder.focus_pic.setOnClickListener(this);
		holder.focus_head.setOnClickListener(this);
		// Share passes the share frame of this row instead of the clicked view
		holder.focus_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onListClick(Integer.parseInt(view.getTag().toString()), view.getId(), holder.share_fram);
			}
		});

		// The cast needs the picture's parent to be a RelativeLayout. The height is set to the
		// given value, so a value of 1080 makes the picture 1080 pixels tall.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.focus_pic.getLayoutParams();
		params.height = sWdith;
		holder.focus_pic.setLayoutParams(params);
		// Blank defaults are kept if the branch below throws before it assigns them.
		FocusRsultBean resultBean = getItem(position);
		String focus_pic = "";
		String creatTime = "";
		String like_count = "";
		String collation_count = "";
		String reply_count = "";
		String is_like = "";
		String is_collection = "";
		UserShineInfo user;
		try {
			// Only the exact type "clothes" reads the clothing bean; any other type is read as an
			// outfit.
			if (resultBean.getType().equals("clothes")) {
				ResultClothItemBean itemBean = resultBean.getClothItem();
				// An empty picture list gets the placeholder "img" added to the bean's own list,
				// so get(0) below always has an element; the bean stays changed after this.
				if (itemBean.getPic().size() < 1) {
					itemBean.getPic().add("img");
				}
				focus_pic = itemBean.getPic().get(0);
				creatTime = itemBean.getCreate_time();
				like_count = itemBean.getLike_count();
				collation_count = itemBean.getCollection_count();
				reply_count = itemBean.getReply_count();
				is_like = itemBean.getIs_like();
				is_collection = itemBean.getIs_collection();
				user = itemBean.getUser();
			} else {
				ResultCollocationBean itemBean = resultBean.getCollocation();
				if (itemBean.getPic().size() < 1) {
					itemBean.getPic().add("img");
				}
				focus_pic = itemBean.getPic().get(0);
				creatTime = itemBean.getCreate_time();
				like_count = itemBean.getLike_count();
				collation_count = itemBean.getCollection_count();
				reply_count = itemBean.getReply_count();
				is_like = itemBean.getIs_like();
				is_collection = itemBean.getIs_collection();
				user = itemBean.getUser();

			}

			ImageLoader.getInstance().displayImage(focus_pic, holder.focus_pic, ConstantsTool.optionsNoCache,
					animateFirstListener);
			// The poster's avatar list gets the same placeholder, so get(0) is always in range.
			if (user.getPic().size() < 1) {
				user.getPic().add("img");
			}
			ImageLoader.getInstance().displayImage(user.getPic().get(0), holder.focus_head, ConstantsTool.optionsNoCache,
					animateFirstListener);
			holder.focus_name.setText(user.getUsername());
			holder.focus_height.setText(user.getHeight());
			holder.focus_work.setText(user.getCareer());
			holder.focus_cloth_time.setText(creatTime);

			// A count of "0" shows as blank text; any other string, such as "12", is shown as it
			// is.
			if (!like_count.equals("0")) {
				holder.focus_praise_txt.setText(like_count);
			} else {
				holder.focus_praise_txt.setText("");
			}
			if (!reply_count.equals("0")) {
				holder.focus_comments_txt.setText(reply_count);
			} else {
				holder.focus_comments_txt.setText("");
			}
			if (!collation_count.equals("0")) {
				holder.focus_collection_txt.setText(collation_count);
			} else {
				holder.focus_collection_txt.setText("");
			}
			// Only the flag "1" picks the selected icon; any other value, including blank, picks
			// the normal icon.
			if (is_like.equals("1")) {
				holder.focus_praise_pic.setBackgroundResource(R.drawable.home_praise_selected);
			} else {
				holder.focus_praise_pic.setBackgroundResource(R.drawable.home_praise_normal);
			}
			if (is_collection.equals("1")) {
				holder.focus_collection_pic.setBackgroundResource(R.drawable.home_collection_selected);
			} else {
				holder.focus_collection_pic.setBackgroundResource(R.drawable.home_collection_nomral);
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Holds the row's views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView focus_head;
		ImageView focus_pic;
		ImageView focus_collection_pic;
		ImageView focus_comments_pic;
		ImageView focus_praise_pic;
		LinearLayout share_fram;
		BrandTextView focus_name;
		BrandTextView focus_height;
		BrandTextView focus_work;
		BrandTextView focus_cloth_time;
		BrandTextView focus_praise_txt;
		BrandTextView focus_comments_txt;
		BrandTextView focus_collection_txt;
		LinearLayout focus_praise;
		LinearLayout focus_comments;
		LinearLayout focus_collection;
		LinearLayout focus_share;
		DetailsTableFramView focus_tab_fram;
	}

	/**
	 * pos is the row position and id is the tapped view's id. view is the tapped view itself,
	 * except for share, which passes the row's share frame.
	 */
	public interface ListItemClickHelp {
		void onListClick(int pos, int id, View view);
	}

	/**
	 * The tag set in getView is parsed back into the position. Ids not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dynamic_head:
				callback.onListClick(Integer.parseInt(v.getTag().toString()), v.getId(), v);
				break;
			case R.id.dynamic_pic:
				callback.onListClick(Integer.parseInt(v.getTag().toString()), v.getId(), v);
				break;
			case R.id.dynamic_comments:
				callback.onListClick(Integer.parseInt(v.getTag().toString()), v.getId(), v);
				break;
			case R.id.dynamic_praise:
				callback.onListClick(Integer.parseInt(v.getTag().toString()), v.getId(), v);
				break;
			case R.id.dynamic_collection:
				callback.onListClick(Integer.parseInt(v.getTag().toString()), v.getId(), v);
				break;
		}

	}
}
