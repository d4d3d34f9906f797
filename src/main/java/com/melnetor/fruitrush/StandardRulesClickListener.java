/*
 * Click handler that passes the standard game's title and rules string resources to showGameDialog
 * on the selection screen.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.vruitrushdemo.R;

class StandardRulesClickListener implements View.OnClickListener {
	final SelectGameActivity activity;

	StandardRulesClickListener(SelectGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showGameDialog(R.string.selectgame_game_standard,
				R.string.selectgame_rules_standard);
	}
}
