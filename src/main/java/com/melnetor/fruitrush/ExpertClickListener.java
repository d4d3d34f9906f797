/*
 * Click handler that opens the select activity's game dialog with the expert title and expert
 * rules string resources.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.vruitrushdemo.R;

class ExpertClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;
    
    ExpertClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showGameDialog(R.string.selectgame_game_expert, R.string.selectgame_rules_expert);
    }
    
}
