/*
 * Places draggable tag views inside a relative layout and handles touch on them. addTextTag adds a
 * drop icon centered on a point, and setViewOnTou attaches a listener to a child. That listener
 * drags the child, fires a long-click callback after a 2-second hold, and on a tap flips a bubble
 * between the drop's left and right side. All moves go through setPosition, which clamps the child
 * to this layout and stores the result as margins.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.ViewWidth;

public class TableFramView extends RelativeLayout{

	private ViewWidth viewWidth;
	private Context context;
	/**
	 * Width of the drop icon, set by addTextTag; the flip methods subtract it so the drop stays in
	 * place while the bubble changes side.
	 */
	private int dropWidth;
	private int centerXY;
	private OnSetDirectionClickLisenter onDirectionLisenter;

	/**
	 * Stays true from ACTION_DOWN until a move exceeds 3 px; only while it is true can ACTION_UP
	 * count as a flip tap.
	 */
	private boolean isDirection = true;
	View touchLayout;
	public TableFramView(Context paramContext) {
		super(paramContext);
		context = paramContext;
	}

	public TableFramView(Context context, AttributeSet attrs, int defaultform) {
		super(context, attrs, defaultform);
		this.context = context;
	}

	public TableFramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public boolean isDoingLong() {
		return doingLong;
	}

	public void setDoingLong(boolean doingLong) {
		this.doingLong = doingLong;
	}

	public void addTextTag(int x,int y) {
		if(viewWidth == null)viewWidth = new ViewWidth();
		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams protype = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setLayoutParams(protype);
		
		ImageView childImageView = new ImageView(context);
		childImageView.setImageResource(R.drawable.drop);
		int w = dropWidth = ViewWidth.getWidth(childImageView);
		int h = w;
		LinearLayout.LayoutParams prot = new LinearLayout.LayoutParams(w, h);
		linearLayout.addView(childImageView, prot);
		
		addView(linearLayout);
		
		// Offsets by half the icon so its center lands on (x, y): with w 40 and x 100, left
		// becomes 80. A child that was just added has not been laid out yet, so its left and top
		// are 0 and these offsets act as absolute values.
		int ww = Math.round(w/2f);
		setPosition(linearLayout, x-ww, y-ww);
	}
	
	/**
	 * Each child gets its own listener, but all of them share this view's touch fields and
	 * handler.
	 */
	public void setViewOnTou(View child){
		child.setOnTouchListener(new TableOnTouchListener());
	}
	
	
	/**
	 * Left and top are deltas added to the child's current position, then clamped inside this
	 * layout: with parent width 500, child width 100 and left 450, left becomes 400. layout()
	 * moves the child at once, and the margins keep it there on the next layout pass.
	 */
	private void setPosition(View child, int left, int top) {
		int width = getWidth();
		int height = getHeight();
		left = child.getLeft() + left;
		top = child.getTop() + top;
		if (left < 0) {
			left = 0;
		} else if (child.getWidth() + left >= width) {
			left = width - child.getWidth();
		}
		if (top < 0) {
			top = 0;
		} else if (child.getHeight() + top >= height) {
			top = height - child.getHeight();
		}
		int right = left + child.getWidth();
		int bottom = top + child.getHeight();
		child.layout(left, top, right, bottom);
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		lp.leftMargin = left;
		lp.topMargin = top;
		child.setLayoutParams(lp);
	}
	
	// Moves the bubble to the left of the drop, only if there is room for it
	public void setLeftFlip(View v){
		// Expects v as [drop image, bubble [text, type]] and leaves it as [bubble [type, text],
		// drop image].
		RelativeLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
		LinearLayout child = (LinearLayout) v;
		int left = v.getLeft();
		int top = v.getTop();
		// Shifting left by the bubble part keeps the drop's x: with width 200, drop 40 and left
		// 300, left becomes 140. If there is less room than that, nothing changes.
		if(left<(v.getWidth()-dropWidth)){
			left = v.getLeft();
		}else{
			if(left >= (v.getWidth()-dropWidth)){
				left -= (v.getWidth()-dropWidth);
			}
			lp.leftMargin = left;
			lp.topMargin = top;
			v.setLayoutParams(lp);
			View image = child.getChildAt(0);
			LinearLayout linearLayout = (LinearLayout) child.getChildAt(1);
			View text = linearLayout.getChildAt(0);
			View type = linearLayout.getChildAt(1);
			linearLayout.removeAllViews();
			child.removeAllViews();
			linearLayout.setBackgroundResource(R.drawable.left_paopao);
			linearLayout.addView(type);
			linearLayout.addView(text);
			child.addView(linearLayout);
			child.addView(image);
			v.setBackgroundResource(R.drawable.touming2);
		}
	}
	// Moves the bubble to the right of the drop, only if it still fits in the parent
	public void setRightFlip(View v){
		int width = getWidth();
		int height = getHeight();
		// The new left is the old right minus the drop width, so the drop, now first, keeps its
		// place: right 300 and drop 40 give 260.
		int left = v.getRight();
		int top = v.getTop();
		if((v.getWidth()+left-dropWidth)>width){
			left = v.getLeft();
		}else{
			if((v.getWidth()+left-dropWidth)<=width){
				left += -dropWidth;
			}
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			LinearLayout child = (LinearLayout) v;
			lp.leftMargin = left;
			lp.topMargin = top;
			v.setLayoutParams(lp);
			// Expects v as [bubble [type, text], drop image], the order setLeftFlip leaves. The
			// touming1 background set below marks this right-side layout for the touch listener.
			LinearLayout linearLayout = (LinearLayout) child.getChildAt(0);
			View type = linearLayout.getChildAt(0);
			View text = linearLayout.getChildAt(1);
			View image = child.getChildAt(1);
			linearLayout.removeAllViews();
			child.removeAllViews();
			linearLayout.setBackgroundResource(R.drawable.right_paopao);
			linearLayout.addView(text);
			linearLayout.addView(type);
			child.addView(image);
			child.addView(linearLayout);
			v.setBackgroundResource(R.drawable.touming1);
		}
	}
	OnTagLongClickLisenter lisenter;
	boolean doingLong;
	public void setOnTagLongClickLisenter(OnTagLongClickLisenter lisenter){
		this.lisenter = lisenter;
	}
	public void setOnDirectionLisenter(OnSetDirectionClickLisenter lisenter){
		this.onDirectionLisenter = lisenter;
	}
	public static interface OnSetDirectionClickLisenter{
		public void OnDirectionClick(int index, int direction);
	}
	public static interface OnTagLongClickLisenter{
		public void OnLongClick(View view);
	}
	int dx,dy;
	/**
	 * Lets the delayed message fire the long click; movement, release or cancel clears it.
	 */
	boolean canDo=true;
	// Fires the long click when a touch is held without moving
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(touchLayout!=null&&canDo){
				doingLong = true;
				lisenter.OnLongClick(touchLayout);
			}
			System.out.println("handler");
			super.handleMessage(msg);
		};
	};
	class TableOnTouchListener implements OnTouchListener {
		/**
		 * startx and starty track the last move for incremental dragging; startx2 and starty2 keep
		 * the press point for the tap test.
		 */
		int startx=0;
		int starty=0;
		int startx2=0;
		int starty2=0;
		int endtx=0;
		int endty=0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startx = startx2 = (int) event.getRawX();
				starty = starty2 = (int) event.getRawY();
				touchLayout = v;
				isDirection = true;
				canDo=true;
				mHandler.sendEmptyMessageDelayed(0, 2000);
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				dx = x - startx;
				dy = y - starty;
				if(Math.abs(dx)>3||Math.abs(dy)>3){
					isDirection = false;
					canDo = false;
				}
				setPosition(v, dx, dy);
				startx = (int) event.getRawX();
				starty = (int) event.getRawY();
				// Keeps the grandparent from intercepting the rest of the drag.
				getParent().getParent().
				requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				canDo=false;
				mHandler.removeMessages(0);
				endtx = (int) event.getRawX();
				endty = (int) event.getRawY();
				// After a long click, the release only resets the flag, so it is not also taken as
				// a tap.
				if(doingLong){
					doingLong = false;
					break;
				}
				// The current background picks the side: touming1 flips left with direction 0, and
				// anything else flips right with direction 1. The direction is reported even when
				// the flip method found no room.
				if (isDirection&&Math.abs(endtx-startx2)<3&&Math.abs(endty-starty2)<3) {
					int direction = 0;
					if(v.getBackground().getConstantState().
						equals(getResources().getDrawable(R.drawable.touming1).getConstantState())){
						setLeftFlip(v);
						direction = 0;
					}else {
						setRightFlip(v);
						direction = 1;
					}
					if(onDirectionLisenter!=null)
						onDirectionLisenter.OnDirectionClick(indexOfChild(v),direction);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				canDo=false;
				mHandler.removeMessages(0);
				break;
			default:
				break;
			}
			// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this listener.
			return true;
		}
		
	}
}
