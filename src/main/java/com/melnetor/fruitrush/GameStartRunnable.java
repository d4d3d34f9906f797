/*
 * Holds a select activity and a GameFactory and, when run, passes both to GameActivity.launch.
 */
package com.melnetor.fruitrush;

import com.melnetor.fruitrush.game.GameFactory;

class GameStartRunnable implements Runnable {
    
    final SelectGameActivity activity;
    final GameFactory session;
    
    GameStartRunnable(SelectGameActivity activity, GameFactory session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void run() {
        GameActivity.launch(activity, session);
    }
    
}
