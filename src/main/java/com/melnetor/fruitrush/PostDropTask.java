/*
 * Asks the renderer to launch the ball at the given x. Only when the launch succeeds is the
 * upper-tray ball used up, and that happens on the UI thread.
 */
package com.melnetor.fruitrush;

class PostDropTask extends GameRunnable {
	final GameActivity activity;
	final float xPos;
	final int ballId;

	PostDropTask(GameActivity activity, float xPos, int ballId) {
		super(activity);
		this.activity = activity;
		this.xPos = xPos;
		this.ballId = ballId;
	}

	@Override
	public void performAction() {
		if (activity.renderer.launchBallAt((int) xPos, ballId)) {
			activity.runOnUiThread(new PostDropRunnable(this));
		}
	}
}
