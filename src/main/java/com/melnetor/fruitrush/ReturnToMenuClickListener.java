/*
 * Click handler that calls MenuActivity.start with the select activity it was given.
 */
package com.melnetor.fruitrush;

import android.view.View;

class ReturnToMenuClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;

    ReturnToMenuClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MenuActivity.start(activity);
    }
    
}
