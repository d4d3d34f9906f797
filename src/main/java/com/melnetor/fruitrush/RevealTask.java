/*
 * Refreshes the board. When the state is available, it slides the scoreboard from 90 to 0, ending
 * in HideBoardAnimationListener. It then animates the player number from 90 to 0 with
 * GameAnimationListener.
 */
package com.melnetor.fruitrush;

class RevealTask extends GameRunnable {
	final PostAnimationListener listener;

	RevealTask(PostAnimationListener listener) {
		super(listener.activity);
		this.listener = listener;
	}

	@Override
	public void performAction() {
		listener.activity.refreshBoard();
		if (listener.activity.gameState.isAvailable()) {
			listener.activity.animateScoreboardSlide(90, 0, false,
					new HideBoardAnimationListener(this));
		}
		listener.activity.animatePlayerNumber(90, 0, false,
				new GameAnimationListener(listener.activity));
	}
}
