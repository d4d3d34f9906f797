/*
 * Click handler that opens the select activity's game dialog with the standard directional title
 * and rules string resources.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.vruitrushdemo.R;

class StandardDirectionalClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;

    StandardDirectionalClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGameDialog(R.string.selectgame_game_standard_directional, R.string.selectgame_rules_standard_directional);
    }
    
}
