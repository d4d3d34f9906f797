/*
 * Market button handler: it dismisses the upgrade dialog first, then asks the application to open
 * the market page from the given activity.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.view.View;

class UpgradeMarketClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	final MyApplication application;
	final Activity activity;

	UpgradeMarketClickListener(UpgradeDialog dialog, MyApplication application, Activity activity) {
		this.dialog = dialog;
		this.application = application;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		application.openMarketPage(activity);
	}
}
