/*
 * User data tagging a physics body as a lever, type LEVER.
 */
package com.melnetor.fruitrush.body;

public class LeverBody extends PhysicsBody {
  public LeverBody() {
    super(BodyType.LEVER);
  }
}
