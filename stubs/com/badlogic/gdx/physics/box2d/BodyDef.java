/*
 * Stand-in for libGDX's Box2D BodyDef (outside code): the settings World.createBody hands on to
 * JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {
	public enum BodyType {
		StaticBody(org.jbox2d.dynamics.BodyType.STATIC),
		KinematicBody(org.jbox2d.dynamics.BodyType.KINEMATIC),
		DynamicBody(org.jbox2d.dynamics.BodyType.DYNAMIC);

		final org.jbox2d.dynamics.BodyType raw;

		BodyType(org.jbox2d.dynamics.BodyType raw) {
			this.raw = raw;
		}
	}

	public BodyType type = BodyType.StaticBody;
	public Vector2 position = new Vector2();
	public float angle;
}
