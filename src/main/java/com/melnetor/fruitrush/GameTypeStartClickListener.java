/*
 * On click, builds a BeginnerMode from the selected players and the stored MoveStrategy. If the
 * application reports that a prompt is due, the game is parked in the activity's gameSelection and
 * the nag dialog is shown; DismissListener starts a parked game when a dialog closes. Otherwise
 * the game starts at once.
 */
package com.melnetor.fruitrush;

import android.view.View;

import com.melnetor.fruitrush.ai.MoveStrategy;

class GameTypeStartClickListener implements View.OnClickListener {
    
    final SelectGameActivity activity;
    final MoveStrategy gameType;

    GameTypeStartClickListener(SelectGameActivity activity, MoveStrategy gameType) {
        this.activity = activity;
        this.gameType = gameType;
    }

    @Override
    public void onClick(View v) {
        BeginnerMode gameSelection = new BeginnerMode(activity.getSelectedPlayers(), gameType);
        if (activity.application.isPromptDue()) {
            activity.gameSelection = gameSelection;
            activity.showGameNagDialog();
        } else {
            activity.startGame(gameSelection);
        }
    }
    
}
