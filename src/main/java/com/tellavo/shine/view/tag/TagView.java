package com.tellavo.shine.view.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * A tag's label: a CheckBox without its check mark, showing the tag's title, background and
 * side icons.
 */
public class TagView extends CheckBox {

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable((Drawable) null);
		setGravity(Gravity.CENTER);
	}

	void bind(Tag tag) {
		setText(tag.getTitle());
		setChecked(tag.isChecked());
		if (tag.getBackgroundResId() != 0) {
			setBackgroundResource(tag.getBackgroundResId());
		}
		setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
	}
}
