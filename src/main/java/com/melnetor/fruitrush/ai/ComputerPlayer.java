package com.melnetor.fruitrush.ai;

import com.badlogic.gdx.physics.box2d.Body;
import com.melnetor.fruitrush.BodyListener;
import com.melnetor.fruitrush.ContactEvents;
import com.melnetor.fruitrush.GameActivity;
import com.melnetor.fruitrush.GameTurn;
import com.melnetor.fruitrush.PhysicsWorld;
import com.melnetor.fruitrush.body.BallBody;
import com.melnetor.fruitrush.game.AbstractGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Picks a computer move by simulating a drop into each column in a private physics world.
 */
public class ComputerPlayer extends MoveStrategy implements BodyListener, ContactEvents,
    Serializable {
  private SimResult simResult;

  private boolean done;

  private int stepCount = 0;

  /**
   * Simulates dropping a ball into the given column and records where the
   * balls end up.
   * 
   * @param column 0-5
   */
  private void simulateColumn(GameActivity activity, int column) {
    GameTurn gameTurn = activity.renderer.captureState();
    // The player is passed as both listener arguments, so its own callbacks collect the
    // simulation's results.
    PhysicsWorld world = new PhysicsWorld(this, this, gameTurn);
    simResult = new SimResult(this);
    done = false;

    // drop the ball!
    dropBall(world, column, -1);

    // Only ends once setSimulating is called, which sets done.
    while (!done) {
      world.step(1.0f / 50f, 8, 3);
      // Every 26 steps, bodies marked done are taken out of the world.
      if (++stepCount > 25) {
        stepCount = 0;

        world.removeDoneBodies();
      }
    }

    world.dispose();
  }

  /**
   * Drops a ball at the specified column into the world.
   * 
   * @param world simulation world
   * @param column 0-5
   * @param ballIdx ball id, -1 for the simulated drop
   */
  private void dropBall(PhysicsWorld world, int column, int ballIdx) {
    // Maps column 0-5 linearly onto x from -0.928 to 0.928; column 5 gives 0.928.
    world.createBall(column / 5.0f * (0.9279999f - -0.9279999f) + -0.9279999f, 4.026f, ballIdx,
        true);
  }

  // contact callbacks are not needed while simulating
  @Override
  public void onBallHitBall() {
  }

  @Override
  public void onBallHitWall() {
  }

  @Override
  public void onBallDropIn() {
  }

  @Override
  public void onBallDropOut() {
  }

  @Override
  public void onBallHitLever() {
  }

  @Override
  public void onBodyRemoved(Body body) {
    // Id -1 marks the simulated ball; other ids index lowerTray and must be 0-2.
    final int ballIdx = ((BallBody) body.getUserData()).getId();
    if (ballIdx == -1) {
      simResult.droppedThrough = true;
    } else {
      simResult.lowerTray[ballIdx]++;
    }
  }

  @Override
  public void setSimulating(boolean simulating) {
    // The value is ignored; any call ends the running simulation.
    done = true;
  }

  @Override
  public void onLeverHitWall() {
  }

  @Override
  public void onNegativeEvent() {
  }

  @Override
  public int[] chooseMove(MoveSearchTask task, GameActivity activity) {
    // Only trays that canDropInto allows are tried.
    List<Integer> possibleBalls = new ArrayList<Integer>();
    for (int i = 0; i < 3; i++) {
      if (activity.gameState.canDropInto(i)) {
        possibleBalls.add(i);
      }
    }

    List<Move> possibleResults = new ArrayList<Move>();

    // Each column is simulated once, and its result is reused for every possible ball.
    for (int col = 0; col < 6; col++) {
      if (task.isCancelled()) {
        return null;
      }

      // simulate dropping each ball (based on availability)
      // into each column
      simulateColumn(activity, col);

      for (int cidx : possibleBalls) {
        // copy, since scoreMove decrements the counts it is given
        int[] trayResults = AbstractGame.copy(simResult.lowerTray);

        if (simResult.droppedThrough) {
          // If the dropped ball fell through, it counts toward the tray it was taken from.
          trayResults[cidx]++;
        }

        int netScore = activity.gameState.scoreMove(cidx, trayResults);
        Move moveResult = new Move(this, cidx, col, netScore);

        // MAX_VALUE means a winning move, so it is returned at once.
        if (netScore == Integer.MAX_VALUE) {
          return new int[] {moveResult.cidx, moveResult.column};
        }

        possibleResults.add(moveResult);
      }
    }

    if (task.isCancelled()) {
      return null;
    }

    // sort descending by score
    Collections.sort(possibleResults, new MoveComparator(this));

    // eliminate all but the max-scoring moves
    float maxScore = possibleResults.get(0).score;
    Iterator<Move> iter = possibleResults.iterator();
    while (iter.hasNext()) {
      if (iter.next().score < maxScore) {
        iter.remove();
      }
    }

    // choose one randomly and return
    Move result = possibleResults.get((int) (Math.random() * possibleResults.size()));
    return new int[] {result.cidx, result.column};
  }
}
