/*
 * Pop-in effect: scales the view from 10% to 120%, back to 80%, then to full size, on both axes
 * together over 400 ms.
 */
package com.tellavo.shine.frame;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX",
						new float[] { 0.1f, 1.2f, 0.8f, 1.0f }).setDuration(
						400L),
				ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.1f,
						1.2f, 0.8f, 1.0f }).setDuration(400L));

	}

}
