/*
 * Builds grid cells in code: a vertical LinearLayout with a square picture above a centred name. A
 * new cell keeps its two views in a ViewHolder set as its tag, so a recycled cell skips all the
 * layout work. Each call then only rebinds the picture and name of the bean at that position.
 * Pictures go through the shared image loader with the common placeholder options and a listener
 * that fades each address in.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.ClothesItemBean;

import java.util.List;

/**
 * Garment types in a grid: the type's first picture over its name. It uses the caller's list
 * object directly, which the caller fills in place.
 */
public class ClothesTypeAdapter extends BaseAdapter {
	private Context context;
	private List<ClothesItemBean> typeList;

	/**
	 * One listener serves every cell, and its record of shown addresses is static, so a picture
	 * fades in only on its first load in the run, not each time a cell is recycled.
	 */
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	public ClothesTypeAdapter(Context mContext, List<ClothesItemBean> typeList) {
		context = mContext;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public ClothesItemBean getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// 80 dp in pixels, used for both width and height so the picture is square, e.g. 240
			// px at density 3.
			int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
					context.getResources().getDisplayMetrics());
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new ViewHolder();
			holder.type_pic = new ImageView(context);
			// Fills the square by cropping, so pictures of other proportions are not letterboxed.
			holder.type_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.type_pic, new LinearLayout.LayoutParams(side, side));
			holder.type_name = new TextView(context);
			holder.type_name.setGravity(Gravity.CENTER);
			holder.type_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.type_name.setTextColor(Color.DKGRAY);
			cell.addView(holder.type_name);
			cell.setTag(holder);
			convertView = cell;
		} else {
			// A reused cell always came from the branch above, so its tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		ClothesItemBean bean = getItem(position);
		// Without a picture the loader shows its empty-address image.
		String pic = bean.getPic() != null && bean.getPic().size() > 0 ? bean.getPic().get(0) : null;
		ImageLoader.getInstance().displayImage(pic, holder.type_pic, ConstantsTool.options, animateFirstListener);
		holder.type_name.setText(bean.getName());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView type_pic;
		TextView type_name;
	}

}
