/*
 * Click handler holding a game mode; clicking opens the game-blocked dialog on the selection
 * screen and leaves the mode unused.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.fruitrush.ai.MoveStrategy;

class ModeStartClickListener implements View.OnClickListener {
	final SelectGameActivity activity;
	final MoveStrategy mode;

	ModeStartClickListener(SelectGameActivity activity, MoveStrategy mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.showGameBlockedDialog();
	}
}
