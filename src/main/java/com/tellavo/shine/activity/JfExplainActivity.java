/*
 * Shows a full-width picture and, under it, the current user's score in large text. Both are sized
 * from the screen width against a 750-unit design width. onCreate fills the two layout containers
 * once, reading the score from the shared Constants.UserData.
 */
package com.tellavo.shine.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.Constants;

public class JfExplainActivity extends Activity implements View.OnClickListener{

	private LinearLayout layout_iv,layout_jf;
	private TextView jf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jf_explain);
		layout_iv = (LinearLayout) findViewById(R.id.layout_iv);
		layout_jf = (LinearLayout) findViewById(R.id.layout_jf);
		
		// Real screen width divided by 750. On a 1080-pixel-wide screen this is 1.44, so the
		// picture is 2278 × 1.44 ≈ 3280 px tall and the score's top margin is 220 × 1.44 ≈ 316 px,
		// the same proportions on any width.
		Double scale = Double.parseDouble(getScreenWidth(JfExplainActivity.this)+"")/750;

		ImageView iv_jf = new ImageView(JfExplainActivity.this);
		ActionBar.LayoutParams imageLP = new ActionBar.LayoutParams(
				getScreenWidth(JfExplainActivity.this), (int)(2278*scale));
		iv_jf.setLayoutParams(imageLP);
		// FIT_XY stretches the drawable to exactly the computed box, so the shown ratio is
		// 750:2278 whatever the drawable's own size.
		iv_jf.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_jf.setImageResource(R.drawable.icon_jf);
		layout_iv.addView(iv_jf);
		
		jf = new TextView(JfExplainActivity.this);
		LinearLayout.LayoutParams jfLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		jfLP.setMargins(2, (int)(220*scale), 2, 2);
		jf.setLayoutParams(jfLP);
		jf.setText(Constants.UserData.Score+"");
		jf.setTextSize(30);
		layout_jf.addView(jf);
		
	}
	/**
	 * 获得屏幕的宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

}
