package com.melnetor.fruitrush.body;

/**
 * Constants to assist in user data discrimination during physics contact
 * events.
 */
public enum BodyType {
  /**
   * body is a falling ball
   */
  BALL,

  /**
   * body is a wall
   */
  WALL,

  /**
   * body is the ground wall
   */
  GROUND,

  /**
   * body is a lever
   */
  LEVER;
}
