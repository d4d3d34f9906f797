/*
 * Restart button of the win dialog: it dismisses the dialog, then asks the activity to restart the
 * game.
 */
package com.melnetor.fruitrush;

import android.view.View;

class WinRestartClickListener implements View.OnClickListener {
	final WinDialog dialog;
	final GameActivity activity;

	WinRestartClickListener(WinDialog dialog, GameActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.restartGame();
	}
}
