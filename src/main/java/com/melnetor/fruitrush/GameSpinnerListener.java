/*
 * Spinner listener that rejects every choice past the first. It shows the player-blocked dialog
 * and resets the player spinner to position 0. Position 0 itself is ignored, so the reset does not
 * open the dialog again.
 */
package com.melnetor.fruitrush;

import android.view.View;
import android.widget.AdapterView;

class GameSpinnerListener implements AdapterView.OnItemSelectedListener {
    
    final SelectGameActivity activity;
    
    GameSpinnerListener(SelectGameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        if (pos > 0) {
            activity.showPlayerBlockedDialog();
            activity.playerSpinner.setSelection(0);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
    
}
