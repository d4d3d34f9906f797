package com.melnetor.fruitrush.game;

/**
 * Flags to control the game through a state machine.
 */
public enum TurnPhase {
  /**
   * the user (maybe) has the ability to drop a ball
   */
  BALL_DROP_WAITING,

  /**
   * a ball has been dropped and is being simulated
   */
  BALL_DROP_SIMULATING,

  /**
   * a ball has been dropped and the simulation is over
   */
  BALL_DROP_COMPLETE,

  /**
   * containers are being dragged from the lower tray to the scoreboard
   */
  DRAGGING_LOWER_TRAY_TO_SCOREBOARD,

  /**
   * control is being passed to the other player
   */
  TRANSITIONING_TO_NEXT_PLAYER,

  /**
   * game is complete and a winner is "chosen"
   */
  GAME_WON_FINISHED,

  /**
   * computer is deciding on the action to take
   */
  COMPUTER_PLAYER_THINKING;
}
