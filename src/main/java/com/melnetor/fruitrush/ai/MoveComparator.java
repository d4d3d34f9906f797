/*
 * Orders moves by descending score, so a sort puts the best Move first.
 */
package com.melnetor.fruitrush.ai;

import java.util.Comparator;

class MoveComparator implements Comparator<Move> {
  final ComputerPlayer owner;

  MoveComparator(ComputerPlayer owner) {
    this.owner = owner;
  }

  public int compareScores(Move move1, Move move2) {
    // Arguments are swapped, so a score of 30 sorts before 20.
    return Float.compare(move2.score, move1.score);
  }

  @Override
  public int compare(Move lhs, Move rhs) {
    return compareScores(lhs, rhs);
  }
}
