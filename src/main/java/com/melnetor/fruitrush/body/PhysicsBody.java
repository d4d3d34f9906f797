/*
 * Base user data holding a BodyType, set by each subclass constructor.
 */
package com.melnetor.fruitrush.body;

public class PhysicsBody {
  protected BodyType type;

  public PhysicsBody(BodyType type) {
    this.type = type;
  }

  public BodyType getType() {
    return this.type;
  }
}
