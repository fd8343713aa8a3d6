/*
 * Lists the guide items, with a colour swatch and a picture on each row. getCount leaves out the
 * final list entry. Named colours map to drawables, and other colours are taken from the centre
 * pixel of the item's bitmap. The separator image guide_adapter2 is hidden on the last row shown.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.GuidBean;

import java.util.ArrayList;
import java.util.List;

public class GuideColorBottomAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<GuidBean> clothList = new ArrayList<GuidBean>();
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public GuideColorBottomAdapter(Context mContext, List<GuidBean> clothList) {
		context = mContext;
		this.clothList = clothList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// The final entry is left out of the count, so positions run from 0 to size minus 2.
		return clothList.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return clothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void deleteItem(int position) {
		clothList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_guide_color, parent, false);
			holder = new ViewHolder();
			holder.guide_adapter0 = (ImageView) convertView.findViewById(R.id.guide_adapter0);
			holder.guide_adapter1 = (ImageView) convertView.findViewById(R.id.guide_adapter1);
			holder.guide_adapter2 = (ImageView) convertView.findViewById(R.id.guide_adapter2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (clothList.size() > 0) {
			if (position == clothList.size() - 1) {
				holder.guide_adapter2.setVisibility(View.GONE);
				holder.guide_adapter1.setVisibility(View.GONE);
			} else {
				// This is the last row shown. With four entries, the count is 3 and position 2
				// hides guide_adapter2.
				if (position == clothList.size() - 2) {
					holder.guide_adapter2.setVisibility(View.GONE);
				} else {
					holder.guide_adapter2.setVisibility(View.VISIBLE);

				}
				// A null colour leaves the swatch with the recycled view's background.
				if (clothList.get(position).getColor() != null) {
					if (clothList.get(position).getColor()
							.equals(context.getResources().getString(R.string.rice_huase))) {
						holder.guide_adapter0.setBackgroundResource(R.drawable.rice_huase_square);
					} else if (clothList
							.get(position)
							.getColor()
							.equals(context.getResources().getString(R.string.rice_touming))) {
						holder.guide_adapter0.setBackgroundResource(R.drawable.rice_touming_square);
					} else {
						Bitmap bitmap = clothList.get(position).getBgBitmap();
						if (bitmap != null) {
							// Use the colour of the bitmap's centre pixel as the background
							int cl = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
							int red = Color.red(cl);
							int blue = Color.blue(cl);
							int green = Color.green(cl);
							holder.guide_adapter0
									.setBackgroundColor(Color.argb(255, red, green, blue));
						}
					}
				}
				// Made visible again because the recycled view may have had it hidden.
				holder.guide_adapter1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(clothList.get(position).getPic(), holder.guide_adapter1,
						ConstantsTool.options, animateFirstListener);

			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView guide_adapter0;
		ImageView guide_adapter1;
		ImageView guide_adapter2;
	}
}
