/*
 * Stand-in for libGDX's Box2D JointDef (outside code): base of the joint definitions that
 * World.createJoint hands on to JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
	/** The JBox2D definition to create. */
	protected abstract org.jbox2d.dynamics.joints.JointDef toJBox2D();

	/** The JBox2D body behind a wrapper, for subclasses in other packages. */
	protected static org.jbox2d.dynamics.Body raw(Body body) {
		return body.raw;
	}
}
