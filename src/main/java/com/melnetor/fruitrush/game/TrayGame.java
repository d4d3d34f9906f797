/*
 * Game variant whose pending balls return to the tray counts and whose board is complete when each
 * slot matches its pattern. scoreMove rates a candidate move from the simulated counts
 * ComputerPlayer passes in.
 */
package com.melnetor.fruitrush.game;

import com.melnetor.fruitrush.ai.MoveStrategy;

public class TrayGame extends AbstractGame {
  public TrayGame(int numPlayers, MoveStrategy strategy) {
    super(numPlayers, strategy);
  }

  @Override
  public int scoreMove(int cidx, int[] cnts) {
    // Placement runs on copies, so the real board stays untouched.
    int[] oldPlacement = copy(getCurrentBoard().placement);
    int[] slots = copy(getCurrentBoard().slots);

    placeTokens(oldPlacement, slots, copy(cnts));

    if (matches(oldPlacement, slots)) {
      // Tells ComputerPlayer the move completes the board, so it is taken at once.
      return Integer.MAX_VALUE;
    }

    int diff = 0;

    boolean numEmptyLocsAsExpected = false;
    for (int j = 0; j < 9; j++) {
      // isWinnable is false unless overridden, so this early stop is otherwise skipped.
      if (isWinnable() && getCurrentBoard().placement[j] == -1) {
        numEmptyLocsAsExpected = true;
      }

      for (int i = 0; i < 3; i++) {
        if (cnts[i] <= 0) {
          continue;
        }
        if (getCurrentBoard().slots[j] != i) {
          continue;
        }
        if (getCurrentBoard().placement[j] != -1) {
          continue;
        }

        // Each ball fitting an empty slot earns 10 and is used up: counts {2,0,0} against three
        // empty slots wanting 0 give 20.
        cnts[i]--;
        diff += 10;
      }

      if (numEmptyLocsAsExpected) {
        return diff;
      }
    }

    if (diff == 0) {
      // fall back to the number of open slots for the chosen tray
      diff += countMatching(cidx, getCurrentBoard().slots, getCurrentBoard().placement);
    }
    return diff;
  }

  @Override
  public boolean hasPendingDrops() {
    return sum(pending) > 0;
  }

  @Override
  public void applyPending() {
    // Each pending count moves into its tray and is reset to zero.
    trayCounts[0] += pending[0];
    pending[0] = 0;
    trayCounts[1] += pending[1];
    pending[1] = 0;
    trayCounts[2] += pending[2];
    pending[2] = 0;
  }

  @Override
  public boolean isBoardComplete() {
    return getCurrentBoard().isFilled();
  }
}
