/*
 * User data tagging a physics body as the ground, type GROUND.
 */
package com.melnetor.fruitrush.body;

public class GroundBody extends PhysicsBody {
  public GroundBody() {
    super(BodyType.GROUND);
  }
}
