/*
 * Click handler that passes the MenuActivity it holds to the application's openInfoUrl.
 */
package com.melnetor.fruitrush;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    PlayClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.openInfoUrl(activity);
    }
    
}
