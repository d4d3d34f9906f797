/*
 * Choose button of the win dialog: it dismisses the dialog, then asks the activity to close the
 * game.
 */
package com.melnetor.fruitrush;

import android.view.View;

class WinChooseClickListener implements View.OnClickListener {
	final WinDialog dialog;
	final GameActivity activity;

	WinChooseClickListener(WinDialog dialog, GameActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.closeGame();
	}
}
