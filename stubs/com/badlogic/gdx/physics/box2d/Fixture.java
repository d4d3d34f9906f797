/*
 * Stand-in for libGDX's Box2D Fixture (outside code), handing on to a JBox2D fixture and knowing
 * the Body wrapper it belongs to.
 */
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	private final org.jbox2d.dynamics.Fixture raw;
	private final Body body;

	Fixture(org.jbox2d.dynamics.Fixture raw, Body body) {
		this.raw = raw;
		this.body = body;
	}

	public void setRestitution(float restitution) {
		raw.setRestitution(restitution);
	}

	public Body getBody() {
		return body;
	}
}
