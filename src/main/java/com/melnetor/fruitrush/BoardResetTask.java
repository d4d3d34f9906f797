/*
 * Moves the game state to its next board and starts the player-number animation from 0 to 90. When
 * the state is available, it also starts the scoreboard slide. PostAnimationListener continues the
 * sequence after the number animation ends.
 */
package com.melnetor.fruitrush;

class BoardResetTask extends GameRunnable {
	final GameActivity activity;

	BoardResetTask(GameActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void performAction() {
		activity.gameState.nextBoard();
		activity.animatePlayerNumber(0, 90, true,
				new PostAnimationListener(activity));
		if (activity.gameState.isAvailable()) {
			activity.animateScoreboardSlide(0, 90, true, null);
		}
	}
}
