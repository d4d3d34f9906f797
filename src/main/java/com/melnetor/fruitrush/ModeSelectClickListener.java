/*
 * Click handler holding a game mode; each click shows the selection screen's game-blocked dialog,
 * and the stored mode is not read.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.fruitrush.ai.MoveStrategy;

class ModeSelectClickListener implements View.OnClickListener {
	final SelectGameActivity activity;
	final MoveStrategy mode;

	ModeSelectClickListener(SelectGameActivity activity, MoveStrategy mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.showGameBlockedDialog();
	}
}
