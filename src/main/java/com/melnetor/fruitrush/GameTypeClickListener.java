/*
 * Click handler that shows the select activity's game-blocked dialog on every click. It also keeps
 * the MoveStrategy it was built with.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.fruitrush.ai.MoveStrategy;

class GameTypeClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;
    final MoveStrategy gameType;

    GameTypeClickListener(SelectGameActivity activity, MoveStrategy gameType) {
        this.activity = activity;
        this.gameType = gameType;
    }

    @Override
    public void onClick(View v) {
        activity.showGameBlockedDialog();
    }
    
}
