/*
 * Finishes a scheduled turn. It hides the toast, clears computerTurnTask, restarts rendering and
 * drops the given ball at the renderer's x for the chosen column. Any exception is printed, not
 * rethrown.
 */
package com.melnetor.fruitrush;

class FinishTurnRunnable implements Runnable {
	final GameActivity activity;
	final int column;

	final int ballId;

	FinishTurnRunnable(GameActivity activity, int column, int ballId) {
		this.activity = activity;
		this.column = column;

		this.ballId = ballId;
	}

	@Override
	public void run() {
		try {
			activity.dismissToast();
			activity.computerTurnTask = null;
			activity.renderer.setRunning(true);

			activity.resumeGraphics();
			activity.dropBall(activity.renderer.getSlotX(column), ballId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
