/*
 * Stand-in for libGDX's Box2D PolygonShape (outside code), handing on to JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
	public PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	/** Half-width and half-height, centred on the body. */
	public void setAsBox(float hx, float hy) {
		((org.jbox2d.collision.shapes.PolygonShape) raw).setAsBox(hx, hy);
	}

	public void set(Vector2[] vertices) {
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		}
		((org.jbox2d.collision.shapes.PolygonShape) raw).set(v, v.length);
	}
}
