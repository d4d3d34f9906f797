/*
 * Click handler that opens the select activity's game dialog with the beginner title and beginner
 * rules string resources.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.vruitrushdemo.R;

class BeginnerClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;
    
    BeginnerClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showGameDialog(R.string.selectgame_game_beginner, R.string.selectgame_rules_beginner);
    }
    
}
