/*
 * Lists FragmentInfoBean users as rows with an avatar, username and brief text, with no follow
 * button. Tapping the avatar starts OtherUserActivity with the row's id as the "userId" extra
 * unless that id matches the signed-in user's id. Rows reuse views through a ViewHolder kept in
 * the view's tag, and the list is the caller's own, kept by reference.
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

import java.util.List;

public class UserFocusListAdapter extends BaseAdapter {

	private Context context;
	private List<FragmentInfoBean> dataList;
	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public UserFocusListAdapter(Context mContext, List<FragmentInfoBean> dataList) {
		this.context = mContext;
		this.dataList = dataList;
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
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Uses the adapter_user_focus_list layout, whose holder has no button field.
			convertView = inflater.inflate(R.layout.adapter_user_focus_list, parent, false);
			holder = new ViewHolder();
			holder.focus_view1 = (ImageView) convertView.findViewById(R.id.focus_view1);
			holder.focus_view2 = (BrandTextView) convertView.findViewById(R.id.focus_view2);
			holder.focus_view4 = (BrandTextView) convertView.findViewById(R.id.focus_view4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FragmentInfoBean itemBean = getItem(position);
		// An empty pic list is given the entry "img" in the bean itself so get(0) has something to
		// load; a second bind sees size 1 and leaves it.
		if (itemBean.getPic().size()<1){
			itemBean.getPic().add("img");
		}
		ImageLoader.getInstance().displayImage(itemBean.getPic().get(0), holder.focus_view1, ConstantsTool.options, animateFirstListener);
		holder.focus_view2.setText(itemBean.getUsername());
		holder.focus_view4.setText(itemBean.getBrief());
		// The listener is set on every bind, so a recycled row opens the user it now shows;
		// itemBean is captured per bind.
		holder.focus_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Constants.UserData.id + "" makes a String, so an id of 42 equals a row id of
				// "42" and the tap does nothing.
				if(!itemBean.getId().equals(Constants.UserData.id+"")){
					Intent intent = new Intent(context, OtherUserActivity.class);
					intent.putExtra("userId",itemBean.getId());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public interface UserFocusCallback {
		void onListClick(int position, View view , int i, String id);
	}
}
