/*
 * Extends the confirm dialog with a single-line URL field placed between the title and the
 * buttons; callers read the typed text with getEdit.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the link of a garment: the confirm dialog with a text field, button 1 confirms and
 * button 2 cancels.
 */
public class ClothesDialog extends CancelDialogBuilder {
	private EditText mEdit;

	public ClothesDialog(Context context) {
		super(context, "单品的链接", "确定", "取消");
		float dp = context.getResources().getDisplayMetrics().density;
		mEdit = new EditText(context);
		mEdit.setHint("请输入链接");
		mEdit.setSingleLine(true);
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (20 * dp), 0, (int) (20 * dp), (int) (10 * dp));
		// Index 1 puts the field after the title (index 0) and before the button row.
		mPanel.addView(mEdit, 1, lp);
	}

	public static ClothesDialog getInstance(Context context) {
		return new ClothesDialog(context);
	}

	/**
	 * Returns the field's current text, or an empty string when nothing was typed.
	 */
	public String getEdit() {
		return mEdit.getText().toString();
	}
}
