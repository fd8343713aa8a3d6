/*
 * Binds comment beans to rows of the comment item layout and reuses each row's child views through
 * a holder stored in the view's tag. The constructor keeps the caller's list. As a result,
 * deleteItem and any outside change act on the same data. deleteItem then calls
 * notifyDataSetChanged, so the list view calls getView again. clothId is read only in getView,
 * where it decides whether a row shows a reply-to label.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.CommentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Adapter
 */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private List<CommentsBean> clothList = new ArrayList<CommentsBean>();
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private int clothId;

	/**
	 * @param clothId  商品id，用来区分 衣橱单品评论 或 评论回复
	 */
	public CommentsAdapter(Context mContext, List<CommentsBean> commentsBeanlist, int clothId) {
		context = mContext;
		// The caller's list is kept, not copied, so it must be non-null for getCount, and the rows
		// follow later changes only after notifyDataSetChanged.
		clothList = commentsBeanlist;
		this.clothId = clothId;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return clothList.size();
	}

	@Override
	public CommentsBean getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so after deleteItem the ids of all later rows shift down by one.
		return position;
	}

	public void deleteItem(int position) {
		// remove(int) removes by index and shifts later items left; a position outside 0..size-1
		// throws IndexOutOfBoundsException.
		clothList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_comments_item, parent, false);
			holder = new ViewHolder();
			holder.comment_head = (ImageView) convertView.findViewById(R.id.comment_head);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.comment_creattime = (TextView) convertView.findViewById(R.id.comment_creattime);
			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.comment_other = (TextView) convertView.findViewById(R.id.comment_other);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentsBean itemBean = getItem(position);
		if (itemBean != null) {
			// An empty picture list gets the placeholder "img" appended so get(0) below cannot
			// fail; this edits the bean's own list, so later binds already find one entry.
			if (itemBean.getUser().getPic().size() < 1)
				itemBean.getUser().getPic().add("img");
			ImageLoader.getInstance().displayImage(itemBean.getUser().getPic().get(0), holder.comment_head,
					ConstantsTool.options, animateFirstListener);
			holder.comment_name.setText(itemBean.getUser().getUsername());
			holder.comment_creattime.setText(itemBean.getCreate_time());
			holder.comment_content.setText(itemBean.getContent());
			// The reply label appears only when the comment has a target user whose id differs
			// from clothId; otherwise the label is cleared and hidden, which also resets a
			// recycled row that showed one before.
			if (itemBean.getTo_user() != null && itemBean.getTo_user().getId() != clothId) {
				holder.comment_other.setVisibility(View.VISIBLE);
				holder.comment_other.setText(context.getResources().getString(R.string.comment_reply) + itemBean.getTo_user().getUsername() + ":");
			}else{
				holder.comment_other.setText("");
				holder.comment_other.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView comment_head;// 头像
		TextView comment_creattime;// 发帖时间
		TextView comment_name;// 用户名称
		TextView comment_content;// 评论内容
		TextView comment_other;// 显示评论回复人
	}

}
