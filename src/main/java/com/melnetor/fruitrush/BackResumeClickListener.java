/*
 * Resume button handler: it only dismisses the back dialog, leaving exitRequested false.
 */
package com.melnetor.fruitrush;

import android.view.View;

class BackResumeClickListener implements View.OnClickListener {
	final BackDialog dialog;

	BackResumeClickListener(BackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
