/*
 * Shows a list of FragmentInfoBean users, each row with an avatar, username, brief text and a
 * follow button whose label comes from getIs_follow_him. Tapping the avatar opens
 * OtherUserActivity for that user unless the row is the signed-in user. Tapping the button hands
 * the row position, the button, the follow flag and the user id to the UserFansCallback given at
 * construction. Both listeners are set anew on every bind, so a row reused through the ViewHolder
 * in its tag acts on its current item.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;

import java.util.List;

public class UserFansAdapter extends BaseAdapter {
	private Context context;
	private List<FragmentInfoBean> dataList;
	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private UserFansCallback callback;
	/**
	 * Button label used when getIs_follow_him is 1; noFocus is shown for any other value.
	 */
	private String focus = "取消关注";
	private String noFocus = "+关注";


	public UserFansAdapter(Context mContext, List<FragmentInfoBean> dataList, UserFansCallback callback) {
		this.context = mContext;
		this.dataList = dataList;
		this.callback = callback;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public FragmentInfoBean getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	static class ViewHolder {
		ImageView focus_view1;
		BrandTextView focus_view2;
		BrandTextView focus_view4;
		ButtonView focus_view3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_user_focus, parent, false);
			holder = new ViewHolder();
			holder.focus_view1 = (ImageView) convertView.findViewById(R.id.focus_view1);
			holder.focus_view2 = (BrandTextView) convertView.findViewById(R.id.focus_view2);
			holder.focus_view4 = (BrandTextView) convertView.findViewById(R.id.focus_view4);
			holder.focus_view3 = (ButtonView) convertView.findViewById(R.id.focus_view3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FragmentInfoBean itemBean = getItem(position);
		// An empty pic list gets the string "img" appended to the bean's own list so get(0) below
		// has an entry; later binds of the same bean find size 1 and add nothing more.
		if (itemBean.getPic().size()<1){
			itemBean.getPic().add("img");
		}
		ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), holder.focus_view1, ConstantsTool.options, animateFirstListener);
		holder.focus_view2.setText(itemBean.getUsername());
		if (itemBean.getIs_follow_him() == 1){
			holder.focus_view3.setText(focus);
		}else {
			holder.focus_view3.setText(noFocus);
		}
		holder.focus_view4.setText(itemBean.getBrief());
		holder.focus_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids are compared as strings: Constants.UserData.id + "" turns the signed-in id
				// into a String, so 42 becomes "42" before equals.
				if(!itemBean.getId().equals(Constants.UserData.id+"")){
					Intent intent = new Intent(context, OtherUserActivity.class);
					intent.putExtra("userId",itemBean.getId());
					context.startActivity(intent);
				}
			}
		});
		// A final copy of the holder lets the anonymous listener reach it, and the listener passes
		// the button of this bind.
		final ViewHolder holder1 = holder;
		holder.focus_view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// The int passed is 1 when getIs_follow_him is 1 and 0 otherwise, read from
					// the bean at tap time.
					if (itemBean.getIs_follow_him() == 1){
						callback.onListClick(position,holder1.focus_view3,1,itemBean.getId());
					}else {
						callback.onListClick(position,holder1.focus_view3,0,itemBean.getId());
					}
				}
			}
		});
		return convertView;
	}

	public interface UserFansCallback {
		void onListClick(int position, View view , int i, String id);
	}
}
