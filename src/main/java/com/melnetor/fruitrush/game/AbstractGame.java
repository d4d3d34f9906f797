package com.melnetor.fruitrush.game;

import android.util.Log;

import com.melnetor.fruitrush.ai.MoveStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared game state: boards, tray counts, pending balls and turn phase.
 */
public abstract class AbstractGame implements Serializable {
  /**
   * Configurations for each accepted tile set type (patterns).
   */
  public static int[][] PATTERNS = new int[][] { {1, 2, 1, 1, 0, 2, 1, 1, 2},
      {0, 0, 2, 1, 1, 0, 0, 1, 0}, {1, 1, 0, 0, 1, 2, 1, 0, 1}, {2, 2, 1, 1, 2, 2, 2, 0, 1},
      {0, 0, 2, 0, 1, 0, 2, 0, 2}, {2, 2, 0, 2, 0, 1, 2, 0, 2}};

  /**
   * Current player's index.
   */
  protected int currentPlayer;

  /**
   * Tile set definitions.
   */
  protected Board[] boards;

  /**
   * Counts of tiles available for selection from the lower tray.
   */
  public int[] trayCounts;

  /**
   * Count of actions performed in the course of one player's turn.
   */
  protected int actionCount;

  /**
   * Available balls awaiting transfer to the scoreboard.
   */
  public int[] pending;

  /**
   * Flag set to true until the first player's turn has ended.
   */
  protected boolean firstTurn;

  /**
   * Strategy used to choose computer moves.
   */
  private MoveStrategy strategy;

  /**
   * Current game flow state.
   */
  private TurnPhase state;

  /**
   * Creates a new game with the given number of players.
   * 
   * @param numPlayers 1 (single) or 2
   */
  public AbstractGame(int numPlayers, MoveStrategy strategy) {
    this.currentPlayer = 0;
    this.pending = new int[3];
    this.firstTurn = true;
    this.strategy = strategy;

    initBoards(numPlayers);
    initTray();
  }

  /**
   * Needed where the scoring code changes counts that callers still use.
   */
  public static int[] copy(int[] src) {
    int[] dst = new int[src.length];
    for (int i = 0; i < dst.length; i++) {
      dst[i] = src[i];
    }
    return dst;
  }

  /**
   * Takes cnts by reference and may decrement it, so callers should pass a copy.
   */
  public abstract int scoreMove(int cidx, int[] cnts);

  /**
   * Counts empty slots (placement below 0) that expect tray cidx.
   */
  protected int countMatching(int cidx, int[] slots, int[] placement) {
    int result = 0;
    for (int i = 0; i < placement.length; i++) {
      if (cidx == slots[i] && placement[i] < 0) {
        result++;
      }
    }
    return result;
  }

  /**
   * Returns the current board to determine the state of the game, used in
   * computing the next move.
   * 
   * @return Board containing current configuration info
   */
  public Board getCurrentBoard() {
    return boards[currentPlayer];
  }

  /**
   * Initializes player boards, randomly determining configuration by drawing
   * from the available set of patterns.
   * 
   * @param numPlayers 1 (single) or 2
   */
  protected void initBoards(int numPlayers) {
    boolean single = false;
    // A single-player game still gets two boards; the second is marked as the opening board.
    if (numPlayers == 1) {
      numPlayers = 2;
      single = true;
    }

    Board[] boards = new Board[numPlayers];

    List<int[]> vals = new ArrayList<int[]>();
    for (int i = 0; i < PATTERNS.length; i++) {
      vals.add(PATTERNS[i]);
    }

    for (int i = 0; i < numPlayers; i++) {
      // Taking the row out means no two boards share a pattern.
      int idx = (int) (Math.random() * vals.size());
      int[] slots = vals.get(idx);
      vals.remove(idx);

      // Every board starts with zero counts and all nine slots empty.
      boards[i] = new Board(i, slots, new int[] {0, 0, 0}, i == 1 && single);
    }

    this.boards = boards;
  }

  /**
   * Sets a new turn state.
   * 
   * @param state TurnPhase
   */
  public void setState(TurnPhase state) {
    Log.d("AbstractGame", "new game state: " + state.name());
    this.state = state;
  }

  /**
   * A default implementation of token placement logic, used when scoring moves
   * and when placing pending tokens.
   * 
   * @param placement current token placement
   * @param slots board target
   * @param cnts counts of available balls
   */
  protected void placeTokens(int[] placement, int[] slots, int[] cnts) {
    for (int i = 0; i < 9; i++) {
      if (placement[i] == -1) {
        boolean found = false;
        for (int j = 0; j < 3; j++) {
          if (cnts[j] > 0 && slots[i] == j) {
            if (placement[i] == -1) {
              placement[i] = j;
              found = true;
              cnts[j]--;
              break;
            }
          }
        }

        if (found) {
          continue;
        }

        // When isWinnable returns true, placement stops at the first slot it cannot fill.
        if (isWinnable()) {
          return;
        }
      }
    }
  }

  /**
   * @return true if the two sets match one another
   */
  public boolean matches(int[] placement, int[] slots) {
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != placement[i]) {
        return false;
      }
    }
    return true;
  }

  protected int sum(int[] values) {
    int total = 0;
    for (int i : values) {
      total += i;
    }
    return total;
  }

  /**
   * @param cidx tray selection
   * @return string value of the target tray's count
   */
  public String describeTray(int cidx) {
    return "\u2716 " + trayCounts[cidx];
  }

  /**
   * Initializes available pieces.
   */
  protected void initTray() {
    this.trayCounts = new int[] {15, 15, 15};
  }

  /**
   * @return true if the player can still play
   */
  public boolean isAvailable() {
    return true;
  }

  /**
   * @param cidx 0-2
   * @return true when the given selection has no available ball
   */
  public boolean isTrayEmpty(int cidx) {
    return trayCounts[cidx] == 0;
  }

  /**
   * Lets subclasses stop placement and scoring at the first unmatched slot.
   */
  public boolean isWinnable() {
    return false;
  }

  /**
   * Identifies if the ball can be dropped.
   * 
   * @param cidx target tray select
   * @return true if can drop
   */
  public boolean canDropInto(int cidx) {
    // Droppable when the shared tray and the board's count for cidx add up to more than 0.
    return getTray()[cidx] + getCurrentBoard().counts[cidx] > 0;
  }

  /**
   * Identifies if the subclass has pending ball drops.
   * 
   * @return true if has pending drops
   */
  public abstract boolean hasPendingDrops();

  /**
   * Selects the next player's board and resets the turn counters.
   */
  public void nextBoard() {
    // Wraps around: with two boards, player 1 is followed by player 0.
    this.currentPlayer++;
    if (currentPlayer >= boards.length) {
      currentPlayer = 0;
    }
    actionCount = 0;
    // Stays false once any turn has ended.
    firstTurn = false;
  }

  /**
   * Applies pending balls.
   */
  public abstract void applyPending();

  /**
   * @return current tray
   */
  public int[] getTray() {
    return trayCounts;
  }

  /**
   * @return current TurnPhase
   */
  public TurnPhase getState() {
    return state;
  }

  /**
   * Identifies if the current player is complete.
   * 
   * @return true if complete
   */
  public abstract boolean isBoardComplete();

  /**
   * Update the count of movements performed.
   */
  public void incrementActions() {
    actionCount++;
  }

  /**
   * @return true if a pending ball fits an empty slot of the current board
   */
  public boolean hasPlayableSlot() {
    boolean numEmptyLocsAsExpected = false;
    for (int j = 0; j < 9; j++) {
      // Once isWinnable is true and an empty slot is seen, checking stops after that slot.
      if (isWinnable() && getCurrentBoard().placement[j] == -1) {
        numEmptyLocsAsExpected = true;
      }

      boolean found = false;
      for (int i = 0; i < 3; i++) {
        if (pending[i] == 0) {
          continue;
        }
        if (getCurrentBoard().slots[j] != i) {
          continue;
        }
        if (getCurrentBoard().placement[j] != -1) {
          continue;
        }
        found = true;
        break;
      }

      if (found) {
        return true;
      }

      if (numEmptyLocsAsExpected) {
        return false;
      }
    }
    return false;
  }

  public void placePending() {
    // Places pending balls on the current board and lowers the pending counts in place.
    placeTokens(getCurrentBoard().placement, getCurrentBoard().slots, pending);
  }

  public MoveStrategy getStrategy() {
    return strategy;
  }
}
