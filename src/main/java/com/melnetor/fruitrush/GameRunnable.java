/*
 * Base task that defers its action while GameActivity is paused, or paused and waiting for focus.
 * In that case it adds a QueuedRunnable wrapper to the activity's pendingRunnables; otherwise it
 * calls performAction at once.
 */
package com.melnetor.fruitrush;

abstract class GameRunnable implements Runnable {
    
    final GameActivity activity;

    GameRunnable(GameActivity activity) {
        this.activity = activity;
    }
    
    abstract void performAction();

    @Override
    public void run() {
        if (activity.activityState == PauseState.PAUSED ||
            activity.activityState == PauseState.PAUSED_WAITING_FOR_FOCUS) {
            // defer the action while the activity is paused
            activity.pendingRunnables.add(new QueuedRunnable(this));
        } else {
            performAction();
        }
    }
    
}
