/*
 * Ball user data with an id; -1 marks ComputerPlayer's simulated drop.
 */
package com.melnetor.fruitrush.body;

public class BallBody extends PhysicsBody {
  private int id;

  public BallBody(int id) {
    super(BodyType.BALL);

    this.id = id;
  }

  public int getId() {
    return this.id;
  }
}
