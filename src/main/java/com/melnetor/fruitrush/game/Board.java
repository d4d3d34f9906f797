package com.melnetor.fruitrush.game;

import java.io.Serializable;

/**
 * One player's target pattern and current placement, nine slots each.
 */
public class Board implements Serializable {
  /**
   * Index (player number).
   */
  private int index;

  /**
   * Per-tray counts of this board.
   */
  public int[] counts;

  /**
   * Set on the second board of a single-player game.
   */
  private boolean opening;

  /**
   * Tile set type (pattern).
   */
  protected int[] slots;

  /**
   * Current placed tiles.
   */
  protected int[] placement;

  public Board(int index, int[] slots, int[] cnts, boolean opening) {
    this.index = index;
    this.slots = slots;
    // -1 marks an empty slot.
    this.placement = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    this.counts = cnts;
    this.opening = opening;
  }

  public int[] getSlots() {
    return this.slots;
  }

  public int[] getPlacement() {
    return this.placement;
  }

  /**
   * @return true if the current placement matches the tile set definition
   */
  public boolean isFilled() {
    // A placement of -1 never equals a tray index, so any empty slot returns false.
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != placement[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return true if this is the second board of a single-player game
   */
  public boolean isOpening() {
    return this.opening;
  }

  public String getLabel() {
    // Shows "P:A" for the opening board, otherwise the index plus one, e.g. "P:1".
    return this.opening ? "P:A" : "P:" + (index + 1);
  }

  /**
   * @return int player index
   */
  public int getIndex() {
    return this.index;
  }
}
