/*
 * Click handler that finishes the MenuActivity it was given.
 */
package com.melnetor.fruitrush;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    ExitClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
