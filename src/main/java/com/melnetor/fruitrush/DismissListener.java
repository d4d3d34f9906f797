/*
 * When a dialog is dismissed, starts the game parked in the activity's gameSelection, if there is
 * one. It then clears the field, so a later dismissal starts nothing.
 */
package com.melnetor.fruitrush;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    
    final SelectGameActivity activity;
    
    DismissListener(SelectGameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.gameSelection != null) {
            activity.startGame(activity.gameSelection);
            activity.gameSelection = null;
        }
    }
    
}
