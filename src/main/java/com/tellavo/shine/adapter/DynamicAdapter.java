/*
 * Builds activity feed rows, each with a sender avatar, name, time, text and one picture. Each
 * item holds either a template bean or a general dynamic bean. getView picks the bean by the
 * item's module value, fills local strings from it, and then loads both images the same way. Click
 * listeners read the list again at tap time: the avatar opens the sender's profile, and the
 * picture opens one of three detail screens chosen by module. deleteItem removes an item and
 * triggers a rebind.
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
import com.tellavo.shine.activity.DetailsActivity;
import com.tellavo.shine.activity.DetailsItemActivity;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.activity.TemplateDetailsActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.DynamicBean;
import com.tellavo.shine.network.bean.DynamicBeanTem;
import com.tellavo.shine.network.bean.DynamicListBean;
import com.tellavo.shine.view.BrandTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态Adapter
 */
public class DynamicAdapter extends BaseAdapter {
	private Context context;
	private List<DynamicListBean> dynamicList = new ArrayList<>();
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public DynamicAdapter(Context mContext, List<DynamicListBean> dynamicList) {
		context = mContext;
		// The caller's list replaces the default empty list, so it must be non-null for getCount.
		this.dynamicList = dynamicList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return dynamicList.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * remove(int) shifts later items left, so positions captured by older listeners refer to new
	 * items until the rows are rebound.
	 */
	public void deleteItem(int position) {
		dynamicList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_dynamic, parent, false);
			holder = new ViewHolder();
			holder.adapter_dynamic_head = (ImageView) convertView.findViewById(R.id.adapter_dynamic_head);
			holder.adapter_dynamic_pic = (ImageView) convertView.findViewById(R.id.adapter_dynamic_pic);
			holder.adapter_dynamic_name = (BrandTextView) convertView.findViewById(R.id.adapter_dynamic_name);
			holder.adapter_dynamic_title = (BrandTextView) convertView.findViewById(R.id.adapter_dynamic_title);
			holder.adapter_dynamic_time = (BrandTextView) convertView.findViewById(R.id.adapter_dynamic_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String head;
		String name;
		String time;
		String title;
		String clothpic;
		// A module of "template" selects the template bean; every other value uses the general
		// bean.
		if (dynamicList.get(position).getModule().equals("template")) {
			DynamicBeanTem itamBeanTep = dynamicList.get(position).getDynamicBeanTem();
			// Empty avatar or picture lists get "img" appended so get(0) works; this changes the
			// bean's own list, so the append happens only on the first bind.
			if (itamBeanTep.getFrom_user().getPic().size() < 1)
				itamBeanTep.getFrom_user().getPic().add("img");
			head = itamBeanTep.getFrom_user().getPic().get(0);
			name = itamBeanTep.getFrom_user().getUsername();
			time = itamBeanTep.getCreate_time();
			title = itamBeanTep.getContent();
			if (itamBeanTep.getPic().size() < 1)
				itamBeanTep.getPic().add("img");
			clothpic = itamBeanTep.getPic().get(0);
			// Template pictures are scaled to fit inside the view; other pictures are cropped to
			// fill it.
			holder.adapter_dynamic_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			DynamicBean itemBean = dynamicList.get(position).getDynamicBean();
			if (itemBean.getFrom_user().getPic().size() < 1)
				itemBean.getFrom_user().getPic().add("img");
			head = itemBean.getFrom_user().getPic().get(0);
			name = itemBean.getFrom_user().getUsername();
			time = itemBean.getCreate_time();
			title = itemBean.getContent();
			if (itemBean.getPic().size() < 1)
				itemBean.getPic().add("img");
			clothpic = itemBean.getPic().get(0);
			holder.adapter_dynamic_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
		ImageLoader.getInstance().displayImage(head, holder.adapter_dynamic_head, ConstantsTool.options,
				animateFirstListener);
		holder.adapter_dynamic_name.setText(name);
		holder.adapter_dynamic_time.setText(time);
		// An empty content string shows a fixed text instead, so the title view is never left
		// blank; a null content would throw here.
		if (title.length() > 0)
			holder.adapter_dynamic_title.setText(title);
		else
			holder.adapter_dynamic_title.setText("赞了你");
		ImageLoader.getInstance().displayImage(clothpic, holder.adapter_dynamic_pic, ConstantsTool.options,
				animateFirstListener);
		holder.adapter_dynamic_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-template items open the sender's profile; tapping a template item's
				// avatar does nothing.
				if (!dynamicList.get(position).getModule().equals("template")) {
					Intent intent = new Intent(context, OtherUserActivity.class);
					intent.putExtra("userId", dynamicList.get(position).getDynamicBean().getFrom_user().getId() + "");
					context.startActivity(intent);
				}
			}
		});
		holder.adapter_dynamic_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A template opens template details under "collocationbean". A general bean whose
				// own module is "matches" opens the details screen under the same key. Any other
				// bean opens item details under "clothbean". Each extra carries the bean's
				// module_id.
				if (dynamicList.get(position).getModule().equals("template")) {
					intent.setClass(context, TemplateDetailsActivity.class);
					intent.putExtra("collocationbean", dynamicList.get(position).getDynamicBeanTem().getModule_id());
				} else if(dynamicList.get(position).getDynamicBean().getModule().equals("matches")){
					intent.setClass(context, DetailsActivity.class);
					intent.putExtra("collocationbean", dynamicList.get(position).getDynamicBean().getModule_id());
				}else{
					intent.setClass(context, DetailsItemActivity.class);
					intent.putExtra("clothbean", dynamicList.get(position).getDynamicBean().getModule_id());
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView adapter_dynamic_head;// 头像
		ImageView adapter_dynamic_pic;// 图片
		BrandTextView adapter_dynamic_name;// 用户名称
		BrandTextView adapter_dynamic_title;// 标题
		BrandTextView adapter_dynamic_time;// 显示时间
	}
}
