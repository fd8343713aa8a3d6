/*
 * Fills a grid with the avatars of up to six voters, followed by one icon cell that opens the full
 * user list. Tapping an avatar opens that user's profile, passing the user id as a string extra.
 * Tapping the icon opens the user list with the title type and id given to the constructor.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.activity.UserListActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.SameBegValueBean;

import java.util.List;

public class AskVoteAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	// 动态数组，用于装载Item内容
	private List<SameBegValueBean> list;
	private int typeTitle;
	private String id;

	public AskVoteAdapter(Context context, List<SameBegValueBean> list, String id, int typeTitle) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.id = id;
		this.typeTitle = typeTitle;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One cell per voter plus the icon cell, capped at seven. For example, 3 voters give 4
		// cells, and 10 voters give 7 cells in which only the first six voters appear.
		return list.size() + 1 <= 7 ? list.size() + 1 : 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_ask_grid_item, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picks the icon cell, which is always the last one. It sits at position list.size() when
		// the list is short (3 voters, position 3), or at position 6 when the cap applies.
		if (position == list.size() || position == 6) {
			holder.pic.setImageResource(R.drawable.ask_praiselist_icon_normal);
			holder.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(context, UserListActivity.class);
					intent2.putExtra("classTitle", typeTitle);
					intent2.putExtra("id", id);
					context.startActivity(intent2);
				}
			});
		} else {
			// A voter with no pictures is displayed with a null URI through the same circle
			// options.
			if (list.get(position) != null && list.get(position).getPic().size() > 0) {
				showDetails(list.get(position).getPic().get(0), holder.pic);
			} else {
				showDetails(null, holder.pic);
			}

			// Listeners are reset on every bind, since grid cells are recycled and may switch
			// between icon and avatar.
			holder.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(context, OtherUserActivity.class);
					intent2.putExtra("userId", list.get(position).getId() + "");
					context.startActivity(intent2);
				}
			});
		}

		return convertView;
	}

	private void showDetails(String iconImage, ImageView view) {
		ImageLoader.getInstance().displayImage(iconImage, view, ConstantsTool.optionsCircle);
	}

	static class ViewHolder {
		ImageView pic;
	}

}
