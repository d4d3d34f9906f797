/*
 * When its dialog closes, it resumes play and clears activity.pauseDialog, with no exit check,
 * unlike BackDismissListener.
 */
package com.melnetor.fruitrush;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
	final GameActivity activity;

	DismissClearListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.resumeAfterPause();
		activity.pauseDialog = null;
	}
}
