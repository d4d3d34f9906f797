package com.melnetor.fruitrush.ai;

import com.melnetor.fruitrush.GameActivity;

/**
 * Implementations should return null when the task has been cancelled.
 */
public abstract class MoveStrategy {
  /**
   * Chooses a move with the given implementation.
   * 
   * @return int[] containing the tray index and column of the move
   */
  public abstract int[] chooseMove(MoveSearchTask task, GameActivity activity);
}
