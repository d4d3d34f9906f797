/*
 * Stand-in for libGDX's Box2D ContactImpulse (outside code): wraps the JBox2D impulse handed to
 * postSolve. Callers read nothing from it.
 */
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
	final org.jbox2d.callbacks.ContactImpulse raw;

	ContactImpulse(org.jbox2d.callbacks.ContactImpulse raw) {
		this.raw = raw;
	}
}
