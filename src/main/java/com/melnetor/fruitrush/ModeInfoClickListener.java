/*
 * Click handler that stores a game mode, though its click only opens the selection screen's
 * game-blocked dialog without using that mode.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.fruitrush.ai.MoveStrategy;

class ModeInfoClickListener implements View.OnClickListener {
	final SelectGameActivity activity;
	final MoveStrategy mode;

	ModeInfoClickListener(SelectGameActivity activity, MoveStrategy mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.showGameBlockedDialog();
	}
}
