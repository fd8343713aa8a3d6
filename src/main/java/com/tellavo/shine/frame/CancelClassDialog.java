/*
 * Defines the dialog's entrance animation: the view shrinks from twice its size through 1.5 to
 * normal while fading in, and the fade lasts one and a half times as long as the scaling.
 */
package com.tellavo.shine.frame;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 取消课程
 * 
 */
public class CancelClassDialog extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1)
						.setDuration(mDuration), ObjectAnimator.ofFloat(view, "scaleY", 2,
						1.5f, 1).setDuration(mDuration), ObjectAnimator.ofFloat(view, "alpha",0, 1)
						.setDuration(mDuration*3 / 2));
	}
}
