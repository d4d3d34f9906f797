/*
 * Exit button handler for the back dialog; it closes the dialog and finishes the game activity.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.a.a.e;

class BackCloseClickListener implements View.OnClickListener {

	final BackDialog dialog;
	final GameActivity activity;

	BackCloseClickListener(BackDialog dialog, GameActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before dismiss so BackDismissListener skips resuming play.
		dialog.exitRequested = true;
		dialog.dismiss();
		e.c("GAME_STARTED");
		e.b("GAME_CANCELLED");
		activity.finish();
	}
}
