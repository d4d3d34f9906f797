/*
 * Rolls the turn back to waiting for a drop. It restarts the renderer from its pending state and
 * adds one ball back to the last used upper tray. That ball goes to the board's counts if it was
 * an extra ball, or to the shared tray counts otherwise. It then restores the three saved pending
 * values before refreshing the board.
 */
package com.melnetor.fruitrush;

import com.melnetor.fruitrush.game.TurnPhase;

class DropBallTask extends GameRunnable {
	final GameActivity activity;

	DropBallTask(GameActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void performAction() {
		activity.renderer.restartFromPending();
		activity.gameState.setState(TurnPhase.BALL_DROP_WAITING);
		if (activity.usedExtraBall) {
			activity.gameState.getCurrentBoard().counts[activity.lastUsedUpperTray]++;
		} else {
			activity.gameState.trayCounts[activity.lastUsedUpperTray]++;
		}
		activity.gameState.pending[0] = activity.savedCounts[0];
		activity.gameState.pending[1] = activity.savedCounts[1];
		activity.gameState.pending[2] = activity.savedCounts[2];
		activity.refreshBoard();
	}
}
