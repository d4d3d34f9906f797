package com.melnetor.fruitrush;

class FinishTurnRunnable implements Runnable {
	final GameActivity activity;
	final int index;

	final int value;

	FinishTurnRunnable(GameActivity activity, int index, int value) {
		this.activity = activity;
		this.index = index;

		this.value = value;
	}

	@Override
	public void run() {
		try {
			activity.dismissToast();
			// Clears the task reference before re-enabling input, so a new computer turn can be
			// scheduled.
			activity.computerTurnTask = null;
			activity.renderer.setRunning(true);

			activity.resumeGraphics();
			activity.dropBall(activity.renderer.getSlotX(index), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
