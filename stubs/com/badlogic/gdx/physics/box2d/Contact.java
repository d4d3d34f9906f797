/*
 * Stand-in for libGDX's Box2D Contact (outside code): the JBox2D contact of the current callback,
 * whose fixtures carry their wrappers in their user data.
 */
package com.badlogic.gdx.physics.box2d;

public class Contact {
	org.jbox2d.dynamics.contacts.Contact raw;

	Contact() {
	}

	public Fixture getFixtureA() {
		return (Fixture) raw.getFixtureA().getUserData();
	}

	public Fixture getFixtureB() {
		return (Fixture) raw.getFixtureB().getUserData();
	}
}
