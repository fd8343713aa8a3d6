/*
 * A RelativeLayout that hosts draggable tag views. addTextTag places a marker image centred on a
 * point, and views passed to setViewOnTou become draggable, long-pressable and tappable. The touch
 * listener moves the view by each MOVE delta in raw screen coordinates, clamped inside this
 * layout. A press held for 2 s with no step over 3 px fires the long-click callback through the
 * Handler. A tap flips the tag between left- and right-facing bubbles and reports the direction.
 * touchLayout, canDo, doingLong and dx/dy are shared fields, so only one touch is tracked at a
 * time.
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

public class DetailsTableFramView  extends RelativeLayout {
	/**
	 * Stays 0 until addTextTag runs. The flip methods subtract it so the marker keeps its place on
	 * screen.
	 */
	private int dropWidth;
	private Context context;
	int dx,dy;
	/**
	 * Cleared as soon as any single move step exceeds 3 px. A release counts as a tap only while
	 * it is still true.
	 */
	private boolean isDirection=true;
	private int centerXY;
	public DetailsTableFramView(Context context) {
		super(context);
		this.context=context;
	}
	
	public DetailsTableFramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public DetailsTableFramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	public void addTextTag(int x,int y){
		LinearLayout layout=new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams = 	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(layoutParams);
		ImageView mImageView=new ImageView(context);
		mImageView.setImageResource(R.drawable.drop);
		
		int width=(int)getResources().getDimension(R.dimen.x24);
		dropWidth=width;
		int height=(int)getResources().getDimension(R.dimen.x24);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
		layout.addView(mImageView, params);
		addView(layout);
		
		// The new view has not been laid out yet, so its left and top are 0 and these offsets act
		// as absolute coordinates. Halving the marker size centres it on the point: with x=100 and
		// a width of 24, the left edge lands at 88.
		setPosition(layout,x-width/2,y-width/2);
	}
	View touchLayout;
	OnTagLongClickLisenter lisenter;
	public void setViewOnTou(View v){
		v.setOnTouchListener(new TableOnTouchListener());
	}
	/**
	 * doingLong stops the release after a long click from also counting as a tap. canDo turns a
	 * pending delayed message into a no-op once the finger moves or lifts.
	 */
	boolean doingLong=false;
	boolean canDo=true;
	// 按下2秒后仍未移动或抬起，视为长按
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// MOVE does not remove the delayed message, so canDo is what stops a dragged tag from
			// reporting a long click.
			if(touchLayout!=null&&canDo){
				doingLong=true;
				if(lisenter!=null)
					lisenter.OnLongClick(touchLayout);
			}
			System.out.println("handler");
			super.handleMessage(msg);
		};
	};
	class TableOnTouchListener implements OnTouchListener{
		/**
		 * startx/starty hold the previous event and are updated on every move. startx2/starty2
		 * keep the DOWN point for the tap test at release.
		 */
		int startx=0,starty=0,startx2=0,starty2=0;
		int endtx=0,endty=0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				startx= startx2=(int) event.getRawX();
				starty= starty2=(int) event.getRawY();
				touchLayout=v;
				isDirection=true;
				canDo=true;
				// The message is removed on UP and CANCEL. During a drag it still arrives but does
				// nothing.
				mHandler.sendEmptyMessageDelayed(0, 2000);
				break;
			case MotionEvent.ACTION_MOVE:
				int newx,newy; 
				newx = (int) event.getRawX();
				newy = (int) event.getRawY();
				// The delta is measured from the previous event, not from DOWN, so each step moves
				// the view incrementally. A DOWN at 200 followed by a MOVE to 205 shifts the view
				// 5 px and sets startx to 205.
				dx = newx - startx;
				dy = newy - starty;
				if(Math.abs(dx)>3||Math.abs(dy)>3){
					isDirection=false;
					canDo=false;
				}
				setPosition(v,dx,dy);
				startx = (int) event.getRawX();
				starty = (int) event.getRawY();
				// 告诉父view，我的单击事件我自行处理，不要阻碍我。
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				canDo=false;
				mHandler.removeMessages(0);
				endtx=(int) event.getRawX();
				endty=(int) event.getRawY();
				// Once a long click has fired, the release only resets the flag.
				if(doingLong){
					doingLong=false;
				}else if(isDirection&&(Math.abs(endtx-startx2)<3)&&(Math.abs(endty-starty2)<3)){
					// A tap needs no step over 3 px and a total displacement under 3 px from DOWN
					// on both axes. d is chosen from the background before the flip runs:
					// touchLinkOne, set by setRightFlip, gives 0 and a left flip; any other
					// background gives 1 and a right flip.
					int d;
					if(v.getBackground().getConstantState().equals(
							getResources().getDrawable(R.drawable.touming1).getConstantState())){
						d=0;
						setLeftFlip(v);
					}else{
						d=1;
						setRightFlip(v);
					}
					// The view's tag must hold an integer string, or parseInt throws.
					if(onDirectionLisenter!=null)
						onDirectionLisenter.OnDirectionClick(Integer.parseInt(v.getTag().toString()),d);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				canDo=false;
				mHandler.removeMessages(0);
				doingLong=false;
				break;
			}
			// Every event is consumed so that this view keeps receiving the MOVE and UP events.
			return true;
		}
	};
	/**
	 * 根据 移动距离更新控件位置
	 */
	private void setPosition(View v,int dx,int dy) {
		// Clamps the view inside this layout. With a parent width of 500, a view width of 100, a
		// left edge of 450 and dx of 20, l becomes 470; since 570 ≥ 500, l is reset to 400.
		int parentWidth=getWidth();
		int parentHeight=getHeight();
		int l = v.getLeft() + dx;
		int t = v.getTop() + dy;
		if(l<0){
			l=0;
		}else if (l+ v.getWidth() >= parentWidth) {
			l = parentWidth - v.getWidth();
		}

		if(t<0){
			t=0;
		}else if (t+ v.getHeight() >= parentHeight) {
			t = parentHeight - v.getHeight();
		}

		int r = l + v.getWidth();
		int b = t + v.getHeight();
	
		// layout() moves the view at once. The margins keep it there after the next layout pass.
		v.layout(l, t, r, b);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
		params.leftMargin=l;
		params.topMargin=t;
		v.setLayoutParams(params);

	}
	public boolean isDoingLong() {
		return doingLong;
	}

	public void setDoingLong(boolean doingLong) {
		this.doingLong = doingLong;
	}
	/**
	 * Expects a LinearLayout holding [marker, bubble], with the bubble holding [text, type]. The
	 * view shifts left by its width minus dropWidth so the marker stays put: left 300, width 150
	 * and dropWidth 24 give 174. It returns unchanged if the shift would cross the left edge.
	 * Afterwards the order is [bubble, marker], with the bubble holding [type, text].
	 */
	public void setLeftFlip(View	v){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
		LinearLayout layout=(LinearLayout)v;
		int l= v.getLeft();
		int t=v.getTop();
		if(l<v.getWidth()-dropWidth){
			return;
		}else if(l>= v.getWidth()-dropWidth){
			l = l-v.getWidth()+dropWidth;
		}
		params.leftMargin=l;
		params.topMargin=t;
		v.setLayoutParams(params);
		View drop=layout.getChildAt(0);
		LinearLayout table=(LinearLayout)layout.getChildAt(1);
		View txt=table.getChildAt(0);
		View type=table.getChildAt(1);
		table.removeAllViews();
		layout.removeAllViews();
		table.setBackgroundResource(R.drawable.left_paopao);
		table.addView(type);
		table.addView(txt);
		layout.addView(table);
		layout.addView(drop);
		v.setBackgroundResource(R.drawable.touming2);
	}
	/**
	 * The inverse of setLeftFlip. It expects [bubble, marker] and sets left to right minus
	 * dropWidth: a right edge of 324 gives 300. It returns early if the new right edge would pass
	 * the parent's width. The touming1 background marks this state for the tap handler.
	 */
	public void setRightFlip(View v){
		int parentWidth=getWidth();
		int parentHeight=getHeight();
		int l = v.getRight();
		int t = v.getTop();
		if(v.getWidth()+l-dropWidth>parentWidth){
			return;
		}else if(v.getWidth()+l-dropWidth<=parentWidth){
			l = l -dropWidth;
		}
		
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
		LinearLayout layout=(LinearLayout)v;
		params.leftMargin=l;
		params.topMargin=t;
		v.setLayoutParams(params);
		
		LinearLayout table=(LinearLayout)layout.getChildAt(0);
		View type=table.getChildAt(0);
		View txt=table.getChildAt(1);
		View drop=layout.getChildAt(1);
		table.removeAllViews();
		layout.removeAllViews();
		table.setBackgroundResource(R.drawable.right_paopao);
		table.addView(txt);
		table.addView(type);
		layout.addView(drop);
		layout.addView(table);
		v.setBackgroundResource(R.drawable.touming1);
		
	}
	public void setOnTagLongClickLisenter(OnTagLongClickLisenter onTagLongClickLisenter){
		this.lisenter=onTagLongClickLisenter;
	}
	public  interface OnTagLongClickLisenter{
		public void OnLongClick(View v);
	}
	public void setOnDirectionLisenter(OnSetDirectionClickLisenter onDirectionLisenter) {
		this.onDirectionLisenter = onDirectionLisenter;
	}
	private OnSetDirectionClickLisenter onDirectionLisenter;
	public  interface OnSetDirectionClickLisenter{
		public void OnDirectionClick(int position,int direction);
	}
}
