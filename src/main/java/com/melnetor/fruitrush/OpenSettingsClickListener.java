/*
 * Click handler that calls MyPreferencesActivity.start with the MenuActivity it was given.
 */
package com.melnetor.fruitrush;

import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    OpenSettingsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyPreferencesActivity.start(activity);
    }
    
}
