/*
 * When a tray animation ends, moves the game to its next turn phase. If the current board is still
 * in its opening, it sets the computer-thinking phase, shows the busy indicator and starts the
 * computer's turn. Otherwise it waits for a ball drop.
 */
package com.melnetor.fruitrush;

import android.view.animation.Animation;

import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.fruitrush.animation.AnimationListenerAdapter;

public class GameAnimationListener extends AnimationListenerAdapter {
    
    final GameActivity activity;

    public GameAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.gameState.getCurrentBoard().isOpening()) {
            activity.gameState.setState(TurnPhase.COMPUTER_PLAYER_THINKING);
            activity.showBusyIndicator();
            activity.startComputerTurn();
        } else {
            activity.gameState.setState(TurnPhase.BALL_DROP_WAITING);
        }
        // Runs in both branches, after the phase has been set.
        activity.updateTrayAnimations();
    }
    
}
