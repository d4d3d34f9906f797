package com.melnetor.fruitrush;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host fix, registered in robolectric.properties: Android calls onPrepareDialog each time a managed
 * dialog is shown, Robolectric's ShadowActivity only when it creates the dialog.
 */
@Implements(Activity.class)
public class PreparingShadowActivity extends ShadowActivity {
	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = getDialogById(id);
		// There is no dialog yet for this id, so the shadow's own path creates and shows it.
		if (dialog == null) {
			return super.showDialog(id, args);
		}
		// onPrepareDialog is protected in Activity, hence the reflective call on the real
		// activity.
		ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog",
				ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog));
		dialog.show();
		return true;
	}
}
