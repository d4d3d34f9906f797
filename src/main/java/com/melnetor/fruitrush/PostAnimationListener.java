/*
 * When the animation ends, it posts a RevealTask to the activity's handler, so the reveal runs
 * after this callback returns.
 */
package com.melnetor.fruitrush;

import android.view.animation.Animation;

import com.melnetor.fruitrush.animation.AnimationListenerAdapter;

public class PostAnimationListener extends AnimationListenerAdapter {

	final GameActivity activity;

	public PostAnimationListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mHandler.post(new RevealTask(this));
	}
}
