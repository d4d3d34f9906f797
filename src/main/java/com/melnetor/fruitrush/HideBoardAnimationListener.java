/*
 * When the scoreboard slide started by RevealTask ends, it calls updateScoreboardScale(false) on
 * the activity, reached through the task's listener. Start and repeat events are ignored.
 */
package com.melnetor.fruitrush;

import android.view.animation.Animation;

class HideBoardAnimationListener implements Animation.AnimationListener {
	final RevealTask task;

	HideBoardAnimationListener(RevealTask task) {
		this.task = task;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		task.listener.activity.updateScoreboardScale(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
