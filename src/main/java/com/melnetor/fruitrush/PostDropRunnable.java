/*
 * UI-thread step of PostDropTask that removes the launched ball from the upper tray.
 */
package com.melnetor.fruitrush;

class PostDropRunnable implements Runnable {
	final PostDropTask task;

	PostDropRunnable(PostDropTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.useUpperBall(task.ballId);
	}
}
