/*
 * Close button handler of the upgrade dialog; it only dismisses the dialog.
 */
package com.melnetor.fruitrush;

import android.view.View;

class UpgradeCloseClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	UpgradeCloseClickListener(UpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
