/*
 * After the animation ends, it makes the scoreboard visible, but only if the game state reports
 * available; otherwise visibility stays as it is.
 */
package com.melnetor.fruitrush;

import android.view.View;
import android.view.animation.Animation;

import com.melnetor.fruitrush.animation.AnimationListenerAdapter;

public class ShowBoardAnimationListener extends AnimationListenerAdapter {
    final GameActivity activity;

    public ShowBoardAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.gameState.isAvailable()) {
            activity.scoreBoard.setVisibility(View.VISIBLE);
        }
    }
}
