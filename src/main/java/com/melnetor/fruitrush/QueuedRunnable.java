/*
 * Runs the wrapped task's performAction directly, skipping the pause check, so a queued task does
 * not queue itself again.
 */
package com.melnetor.fruitrush;

class QueuedRunnable implements Runnable {
    
    final GameRunnable task;
    
    QueuedRunnable(GameRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.performAction();
    }
    
}
