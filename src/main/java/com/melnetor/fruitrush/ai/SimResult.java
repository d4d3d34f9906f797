/*
 * Records one simulated drop: how many balls of each id were removed, and whether the dropped ball
 * itself was removed.
 */
package com.melnetor.fruitrush.ai;

import java.io.Serializable;
import java.util.Arrays;

class SimResult implements Serializable {
  final ComputerPlayer owner;

  int[] lowerTray;

  boolean droppedThrough;

  SimResult(ComputerPlayer owner) {
    this.owner = owner;
    // One counter per ball id 0-2.
    lowerTray = new int[3];
  }

  @Override
  public String toString() {
    return "SimResult [lowerTray=" + Arrays.toString(lowerTray) + ", droppedBallDroppedThrough="
        + droppedThrough + "]";
  }
}
