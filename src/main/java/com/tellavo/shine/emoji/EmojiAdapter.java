/*
 * Grid cells for the emoji panel, each a centred 24 sp TextView built in code that shows its
 * bean's name. The grid recycles cells, and each call rebinds a cell to the bean at its new
 * position.
 */
package com.tellavo.shine.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The emoji panel's cells, each showing its emoji's text.
 */
public class EmojiAdapter extends BaseAdapter {
	private List<EmojiBean> emojiList;
	private Context context;

	public EmojiAdapter(List<EmojiBean> emojiList, Context context) {
		this.emojiList = emojiList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return emojiList.size();
	}

	@Override
	public EmojiBean getItem(int position) {
		return emojiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every cell made here is a TextView.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}
		textView.setText(getItem(position).getName());
		return textView;
	}
}
