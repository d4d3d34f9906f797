/*
 * Stops the frame animation of the scoreboard background, which must be an AnimationDrawable or
 * the cast throws.
 */
package com.melnetor.fruitrush;

import android.graphics.drawable.AnimationDrawable;

class StopAnimationTask extends GameRunnable {
	final GameActivity activity;

	StopAnimationTask(GameActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void performAction() {
		((AnimationDrawable) activity.scoreBoard.getBackground()).stop();
	}
}
