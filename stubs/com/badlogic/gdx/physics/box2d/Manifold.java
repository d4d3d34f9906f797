/*
 * Stand-in for libGDX's Box2D Manifold (outside code): wraps the JBox2D manifold handed to
 * preSolve. Callers read nothing from it.
 */
package com.badlogic.gdx.physics.box2d;

public class Manifold {
	final org.jbox2d.collision.Manifold raw;

	Manifold(org.jbox2d.collision.Manifold raw) {
		this.raw = raw;
	}
}
