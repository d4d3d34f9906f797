/*
 * Click handler that passes the MenuActivity it holds to the application's openMarketPage.
 */
package com.melnetor.fruitrush;

import android.view.View;

class ScoresClickListener implements View.OnClickListener {
    
    final MenuActivity activity;
            
    ScoresClickListener(MenuActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.app.openMarketPage(activity);
    }
    
}
