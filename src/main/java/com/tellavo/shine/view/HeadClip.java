/*
 * Draws a semi-transparent black mask over the whole view, leaving a square window centred
 * vertically and inset 10 px from each side, then outlines that window in a resource colour. The
 * four mask rectangles cover everything outside the square, and four lines trace its edges.
 * Nothing is cached: every pass derives all sizes from the current width and height.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tellavo.shine.R;

public class HeadClip extends View {
	
	public HeadClip(Context context) {
		super(context);
		
	}
	public HeadClip(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public HeadClip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		// The square's side is width minus twice the step. For a 400×600 view, w=380 and the
		// window spans y from 110 to 490.
		int step = 10;
		int w = width - 2 * step;
		// A new Paint is made on every draw. 0xAA is the alpha byte, so the mask is partly
		// see-through.
		Paint p = new Paint();
		p.setColor(0xAA000000);
		//画上边方框 
		//左上角坐标(0,0) 右下角坐标(width ,(height - w) / 2)
		canvas.drawRect(0, 0, width, (height - w) / 2, p); 
		//画左边方框
		//左上角坐标(0,(height-w)/2) 右下角坐标(step ,(height - w) / 2 + w)
		canvas.drawRect(0, (height - w) / 2, step , (height - w) / 2 + w, p);
		//画右边方框
		//左上角(width - step ,(height - w) / 2) 右下角坐标(width  ,(height - w) / 2 + w)
		canvas.drawRect(width - step, (height - w) / 2, width  , (height - w) / 2 + w, p);
		//画下边方框
		//左上角(0,(height - w) / 2 + w)  右下角坐标(width  , height)
		canvas.drawRect(0, (height - w) / 2 + w, width  , height , p);
		
		// The outline uses the default stroke width, since only the colour is changed.
		p.setColor(getResources().getColor(R.color.frame_util_color_id_0));
		//画左边框
		canvas.drawLine(step, (height - w) / 2, step, (height - w) / 2 + w, p);
		//画上边框
		canvas.drawLine(step, (height - w) / 2, width - step, (height - w) / 2, p);
		//画右边框
		canvas.drawLine(width - step, (height - w) / 2, width - step, (height - w) / 2 + w, p);
		//画下边框
		canvas.drawLine(step, (height - w) / 2 + w, width - step, (height - w) / 2 + w, p);
		
	}
	
}
