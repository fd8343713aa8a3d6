/*
 * Lists FragmentInfoBean users with an avatar, username, brief text and a follow button, driven by
 * getMis_follow rather than getIs_follow_him. Avatar taps open OtherUserActivity with the user's
 * id under "userId", skipped for the signed-in user's own row. Button taps go to the
 * UserFocusCallback, which gets the position, the button, a flag and the id. Both listeners are
 * replaced on each bind, so a recycled row, found through the ViewHolder in its tag, acts on the
 * item it now shows.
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

public class UserFocusAdapter extends BaseAdapter {

	private Context context;
	private List<FragmentInfoBean> dataList;
	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private UserFocusCallback callback;
	/**
	 * Label used when getMis_follow is 0; noFocus covers every other value, so a value such as 2
	 * also gets the follow label.
	 */
	private String focus = "取消关注";
	private String noFocus = "+关注";


	public UserFocusAdapter(Context mContext, List<FragmentInfoBean> dataList, UserFocusCallback callback) {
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
		// Appends "img" to the bean's pic list when it is empty, changing the shared bean so
		// get(0) succeeds; once the size is 1, later binds add nothing.
		if (itemBean.getPic().size()<1){
			itemBean.getPic().add("img");
		}
		ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), holder.focus_view1, ConstantsTool.options, animateFirstListener);
		holder.focus_view2.setText(itemBean.getUsername());
		if (itemBean.getMis_follow() == 0){
			holder.focus_view3.setText(focus);
		}else {
			holder.focus_view3.setText(noFocus);
		}
		holder.focus_view4.setText(itemBean.getBrief());
		holder.focus_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signed-in id is made a String with + "" before the compare, so an id of 42
				// matches a row id of "42".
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
					// The flag is 0 when getMis_follow is 0 and 1 for any other value, read from
					// the bean when the button is tapped.
					if (itemBean.getMis_follow() == 0){
						callback.onListClick(position,holder1.focus_view3,0,itemBean.getId());
					}else {
						callback.onListClick(position,holder1.focus_view3,1,itemBean.getId());
					}
				}
			}
		});
		return convertView;
	}

	public interface UserFocusCallback {
		void onListClick(int position, View view ,  int i, String id);
	}
}
