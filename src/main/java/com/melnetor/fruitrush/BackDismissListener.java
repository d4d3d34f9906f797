/*
 * Runs when the back dialog closes. It resumes graphics and play unless exit was chosen, and in
 * both cases it clears the activity's exitDialog reference.
 */
package com.melnetor.fruitrush;

import android.content.DialogInterface;

class BackDismissListener implements DialogInterface.OnDismissListener {
	final GameActivity activity;

	BackDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!((BackDialog) dialog).exitRequested) {
			activity.resumeGraphics();
			activity.resumeAfterPause();
		}

		activity.exitDialog = null;
	}
}
