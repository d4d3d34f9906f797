/*
 * Click handler that passes the MenuActivity it holds to the application's shareApp.
 */
package com.melnetor.fruitrush;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    HelpClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.shareApp(activity);
    }
    
}
