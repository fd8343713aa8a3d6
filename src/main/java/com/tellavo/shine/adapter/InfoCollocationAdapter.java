/*
 * Binds collocation beans into rows with a single image, using the same row layout and image id as
 * the other info adapters. getView recycles rows through a holder kept in the view's tag. It shows
 * the item's first picture, or the "img" string when there is none, through the shared ImageLoader
 * with the common options and first-display listener.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.ResultCollocationBean;

import java.util.List;

public class InfoCollocationAdapter extends BaseAdapter {

	private List<ResultCollocationBean> colloctionList;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public InfoCollocationAdapter(Context mContext, List<ResultCollocationBean> colloctionList) {
		this.context = mContext;
		this.colloctionList = colloctionList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return colloctionList.size();
	}

	@Override
	public ResultCollocationBean getItem(int position) {
		return colloctionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the bean's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_info_collec_two, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.info_collocation_pic = ((ImageView) convertView.findViewById(R.id.collection_two));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		ResultCollocationBean itemBean = getItem(position);
		if (itemBean != null) {
			// Any exception raised while picking or loading the picture is caught and dropped, and
			// the row keeps whatever image it showed before.
			try {
				// Starts as the placeholder and is replaced only when the list has at least one
				// entry, so a null list and an empty list both end up showing "img".
				String picUrl = "img";
				if (itemBean.getPic() == null || itemBean.getPic().size() < 1) { // 兼容处理。防止图片为空时，出现闪退
					// The placeholder keeps get(0) from failing on an empty list, and it stays in
					// the bean when the bean has a list.
					if (itemBean.getPic() != null) {
						itemBean.getPic().add(picUrl);
					}
				} else {
					picUrl = itemBean.getPic().get(0);
				}
				ImageLoader.getInstance().displayImage(picUrl, holder.info_collocation_pic,
						ConstantsTool.options, animateFirstListener);
			} catch (Exception e) {

			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView info_collocation_pic;
	}

}
