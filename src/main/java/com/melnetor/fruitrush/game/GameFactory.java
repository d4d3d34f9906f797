package com.melnetor.fruitrush.game;

import com.melnetor.fruitrush.ai.MoveStrategy;

import java.io.Serializable;

/**
 * Makes games with a fixed player count and strategy.
 */
public abstract class GameFactory implements Serializable {
  private int playerCount;

  private MoveStrategy strategy;

  public GameFactory(int playerCount, MoveStrategy strategy) {
    this.playerCount = playerCount;
    this.strategy = strategy;
  }

  /**
   * @return the name of this game type
   */
  public abstract String getName();

  public AbstractGame build() {
    return create(playerCount, strategy);
  }

  /**
   * @param numPlayers 1 (single) or 2
   * @return AbstractGame created gamestate object
   */
  public abstract AbstractGame create(int numPlayers, MoveStrategy strategy);

  /**
   * Returns the player count, which serves as the index.
   */
  public int getIndex() {
    return playerCount;
  }
}
