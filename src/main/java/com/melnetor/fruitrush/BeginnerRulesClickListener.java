/*
 * Click handler that passes the beginner directional title and rules string resources to
 * showGameDialog on the selection screen.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.vruitrushdemo.R;

class BeginnerRulesClickListener implements View.OnClickListener {
	final SelectGameActivity activity;

	BeginnerRulesClickListener(SelectGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showGameDialog(R.string.selectgame_game_beginner_directional,
				R.string.selectgame_rules_beginner_directional);
	}
}
