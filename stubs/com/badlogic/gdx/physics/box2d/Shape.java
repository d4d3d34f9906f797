/*
 * Stand-in for libGDX's Box2D Shape (outside code), holding a JBox2D shape. JBox2D copies shapes
 * into fixtures, so there is nothing to free.
 */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	final org.jbox2d.collision.shapes.Shape raw;

	Shape(org.jbox2d.collision.shapes.Shape raw) {
		this.raw = raw;
	}

	public void dispose() {
	}
}
