package com.tellavo.shine.frame;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Entrance animation of a dialog's view. Subclasses fill the set in setupAnimation; they are
 * created by class with the no-argument constructor.
 */
public abstract class BaseEffects {

	protected long mDuration = 400;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public BaseEffects setDuration(long duration) {
		mDuration = duration;
		return this;
	}
}
