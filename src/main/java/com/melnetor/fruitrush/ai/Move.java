/*
 * Holds one candidate drop scored by ComputerPlayer: the tray index to drop from, the column it
 * lands in and the score that decides the choice.
 */
package com.melnetor.fruitrush.ai;

import java.io.Serializable;

class Move implements Serializable {
  final ComputerPlayer owner;

  int cidx;

  int column;

  int score;

  public Move(ComputerPlayer owner, Integer cidx, int column, int score) {
    this.owner = owner;
    this.cidx = cidx;
    this.column = column;
    this.score = score;
  }

  @Override
  public String toString() {
    return "Move [score=" + score + ", cidx=" + cidx + ", column=" + column + "]";
  }
}
