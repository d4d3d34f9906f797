package com.melnetor.fruitrush.ai;

import android.os.AsyncTask;

import com.melnetor.fruitrush.GameActivity;

/**
 * Runs a strategy's move search off the UI thread and hands the resulting move to the activity.
 */
public class MoveSearchTask extends AsyncTask<Void, int[], int[]> {
  private GameActivity activity;

  private MoveStrategy strategy;

  private static volatile boolean searching;

  public MoveSearchTask(GameActivity activity, MoveStrategy strategy) {
    this.activity = activity;
    this.strategy = strategy;
  }

  /**
   * @return true while a move search is running
   */
  public static boolean isSearching() {
    return searching;
  }

  @Override
  protected void onPostExecute(int[] result) {
    // result is null when the strategy saw cancellation, and showMove indexes into it.
    showMove(result);
  }

  /**
   * Passes the chosen move to the activity.
   *
   * @param move tray index and column
   */
  protected void showMove(int[] move) {
    activity.runWhenResumed(move[0], move[1]);
  }

  @Override
  protected int[] doInBackground(Void... params) {
    return search(params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  /**
   * Searches for the CPU's decided upon best move.
   *
   * @param params not used
   * @return int[] tray index and column of the chosen move
   */
  protected int[] search(Void[] params) {
    // The delay makes the computer appear to think even when the search ends at once.
    long ts = System.currentTimeMillis();

    searching = true;
    int[] move = strategy.chooseMove(this, activity);
    searching = false;

    long elapsedTime = (System.currentTimeMillis() - ts);

    // the search always takes at least two seconds
    if (elapsedTime < 2000) {
      try {
        // An interrupt ends the wait early and the move is still returned.
        Thread.sleep(2000 - elapsedTime);
      } catch (InterruptedException e) {
      }
    }

    return move;
  }
}
