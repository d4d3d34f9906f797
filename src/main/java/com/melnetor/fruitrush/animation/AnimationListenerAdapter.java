/*
 * Abstract animation listener whose repeat and start callbacks do nothing, so subclasses need only
 * implement onAnimationEnd.
 */
package com.melnetor.fruitrush.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationRepeat(Animation animation) {
        //IGNORED
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //IGNORED
    }
}
