/*
 * Shows recommendation replies as list rows. Each row has the poster's avatar, name and text, an
 * optional link block with a product preview, a like count and icon, and a nested block of reply
 * views built by hand. Data arrives only through onRefresh, which swaps in the caller's list and
 * asks the list view to rebind; until then getCount reports zero. getView reads every value from
 * the list by position, and its click listeners read the list again when tapped. Those listeners
 * open the link in a viewer or open the other-user screen with a "userId" extra. All image loads
 * go through showDetails.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.ReplyDataBean;
import com.tellavo.shine.view.BrandTextView;

import java.util.List;

/**
 * 过来人推荐
 **/
public class DetailsAskSameListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ReplyDataBean> list;

	public DetailsAskSameListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void onRefresh(List<ReplyDataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first onRefresh, counts as zero rows, so getView is not asked
		// to bind without data.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads row data from list directly instead.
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
			convertView = inflater.inflate(R.layout.adapter_ask_details_same, null, false);
			holder = new ViewHolder();
			holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
			holder.tv_item_name = (BrandTextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_value = (BrandTextView) convertView.findViewById(R.id.tv_item_value);
			holder.iv_item_ask_b = (ImageView) convertView.findViewById(R.id.iv_item_ask_b);
			holder.iv_item_ask_y = (ImageView) convertView.findViewById(R.id.iv_item_ask_y);
			holder.tv_item_ask_b = (BrandTextView) convertView.findViewById(R.id.tv_item_ask_b);
			holder.tv_item_ask_y = (BrandTextView) convertView.findViewById(R.id.tv_item_ask_y);
			holder.collocation_time = (BrandTextView) convertView.findViewById(R.id.collocation_time);

			holder.tv_item_ask_url = (BrandTextView) convertView.findViewById(R.id.tv_item_ask_url);
			holder.layout_item_ask_url = (LinearLayout) convertView.findViewById(R.id.layout_item_ask_url);

			holder.layout_same_list = (LinearLayout) convertView.findViewById(R.id.layout_same_list);
			holder.layout_same = (LinearLayout) convertView.findViewById(R.id.layout_same);

			/*
			 * 展示商品
			 */
			holder.iv_shopping_url = (ImageView) convertView.findViewById(R.id.iv_shopping_url);
			holder.tv_item_ask_pric = (BrandTextView) convertView.findViewById(R.id.tv_item_ask_pric);
			holder.tv_item_ask_tit = (BrandTextView) convertView.findViewById(R.id.tv_item_ask_tit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar address is the user's first picture, or null when that picture list is empty.
		showDetails(list.get(position).getUser().getPic().size() > 0 ? list.get(position).getUser().getPic().get(0) : null, holder.iv_item_pic);
		holder.tv_item_value.setText(list.get(position).getContent());
		holder.tv_item_name.setText(list.get(position).getUser().getUsername());
		/*
		 * 链接
		 */
		if (list.get(position).getLink().length() > 2) {
			holder.layout_item_ask_url.setVisibility(View.VISIBLE);
			holder.tv_item_ask_url.setText(list.get(position).getLink());
			// 展示商品
			if (list.get(position).getGoods() != null && list.get(position).getGoods().getPic().size() > 0) {
				showDetails(list.get(position).getGoods().getPic().get(0), holder.iv_shopping_url);
				holder.iv_shopping_url.setVisibility(View.VISIBLE);
				holder.tv_item_ask_tit.setText(list.get(position).getGoods().getTitle());
				holder.tv_item_ask_tit.setVisibility(View.VISIBLE);
				// The price follows a currency sign and a space, e.g. 99 becomes "￥ 99".
				holder.tv_item_ask_pric.setText("￥ " + list.get(position).getGoods().getPrice());
				holder.tv_item_ask_pric.setVisibility(View.VISIBLE);
			} else {
				holder.iv_shopping_url.setVisibility(View.GONE);
				holder.tv_item_ask_tit.setVisibility(View.GONE);
				holder.tv_item_ask_pric.setVisibility(View.GONE);
			}
			// Tapping the link block parses the link as a URI and starts an ACTION_VIEW intent,
			// leaving the system to choose an app that opens it.
			holder.layout_item_ask_url.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Uri uri = Uri.parse(list.get(position).getLink());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it);
				}
			});
		} else {
			holder.layout_item_ask_url.setVisibility(View.GONE);
		}
		holder.tv_item_ask_b.setText(list.get(position).getLike_count() + "");

		/*
		 * 回复
		 */
		if (list.get(position).getList() != null) {
			holder.tv_item_ask_y.setText(list.get(position).getList().size() + "");
			holder.layout_same.setVisibility(View.VISIBLE);
			// A recycled row still holds the reply views of its last item, so they are removed
			// before this item's replies are added.
			holder.layout_same_list.removeAllViews();
			for (int i = 0; i < list.get(position).getList().size(); i++) {
				// j copies the loop index into a final value so each click listener refers to its
				// own reply.
				final int j = i;
				// Each reply gets a freshly inflated view; these views are not reused between
				// binds.
				View view = LayoutInflater.from(context).inflate(R.layout.layout_repley_item, null);
				ImageView iv_repley_item_pic = (ImageView) view.findViewById(R.id.iv_repley_item_pic);
				BrandTextView tv_repley_item_name = (BrandTextView) view.findViewById(R.id.tv_repley_item_name);
				BrandTextView tv_repley_item_content = (BrandTextView) view.findViewById(R.id.tv_repley_item_content);

				if (list.get(position).getList() != null) {
					// A reply without a user keeps the layout's own avatar and name and shows only
					// its content.
					if (list.get(position).getList().get(i).getUser() != null) {
						showDetails(list.get(position).getList().get(i).getUser().getPic().size() > 0 ? list.get(position).getList().get(i).getUser().getPic().get(0) : null, iv_repley_item_pic);
						tv_repley_item_name.setText(list.get(position).getList().get(i).getUser().getUsername());
					}
					tv_repley_item_content.setText(list.get(position).getList().get(i).getContent());
				}
				iv_repley_item_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A tap on a reply with no user does nothing, since there is no id to
						// pass.
						if (list.get(position).getList().get(j).getUser() == null) {
							return;
						}
						Intent intent = new Intent(context, OtherUserActivity.class);
						intent.putExtra("userId", list.get(position).getList().get(j).getUser().getId() + "");
						context.startActivity(intent);
					}
				});
				holder.layout_same_list.addView(view);
			}
		} else {
			holder.layout_same.setVisibility(View.GONE);
		}
		holder.iv_item_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, OtherUserActivity.class);
				// The id is sent as a string extra named "userId", made by appending an empty
				// string to it.
				intent.putExtra("userId", list.get(position).getUser().getId() + "");
				context.startActivity(intent);
			}
		});
		// An is_like of "1" shows the selected praise icon and any other non-null value shows the
		// normal one; a null value sets no icon.
		if (list.get(position).getIs_like() != null) {
			if (list.get(position).getIs_like().equals("1")) {
				holder.iv_item_ask_b.setBackgroundResource(R.drawable.home_praise_selected);
			} else {
				holder.iv_item_ask_b.setBackgroundResource(R.drawable.home_praise_normal);
			}
		}
		return convertView;
	}

	private void showDetails(String imageAdd, ImageView view) {
		// Loads the image at the given address into the view with the shared display options and
		// no listener.
		ImageLoader.getInstance().displayImage(imageAdd, view, ConstantsTool.options);
	}

	static class ViewHolder {
		ImageView iv_item_pic;
		BrandTextView tv_item_name;
		BrandTextView tv_item_value;
		BrandTextView tv_item_ask_b;
		BrandTextView tv_item_ask_y;
		BrandTextView collocation_time;

		BrandTextView tv_item_ask_url;
		LinearLayout layout_item_ask_url;

		LinearLayout layout_same_list;
		LinearLayout layout_same;

		ImageView iv_shopping_url;
		BrandTextView tv_item_ask_tit;
		BrandTextView tv_item_ask_pric;

		ImageView iv_item_ask_b;
		ImageView iv_item_ask_y;
	}
}
