/*
 * User data tagging a physics body as a wall, type WALL.
 */
package com.melnetor.fruitrush.body;

public class WallBody extends PhysicsBody {
  public WallBody() {
    super(BodyType.WALL);
  }
}
