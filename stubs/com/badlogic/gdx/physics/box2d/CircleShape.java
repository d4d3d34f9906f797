/*
 * Stand-in for libGDX's Box2D CircleShape (outside code), handing on to JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {
	public CircleShape() {
		super(new org.jbox2d.collision.shapes.CircleShape());
	}

	public void setRadius(float radius) {
		raw.setRadius(radius);
	}
}
