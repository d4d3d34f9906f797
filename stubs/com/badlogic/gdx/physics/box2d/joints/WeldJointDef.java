/*
 * Stand-in for libGDX's Box2D WeldJointDef (outside code), handing on to JBox2D.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;
import org.jbox2d.common.Vec2;

public class WeldJointDef extends JointDef {
	private final org.jbox2d.dynamics.joints.WeldJointDef def =
			new org.jbox2d.dynamics.joints.WeldJointDef();

	/** Fixes the two bodies together at the given world point. */
	public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
		def.initialize(raw(bodyA), raw(bodyB), new Vec2(anchor.x, anchor.y));
	}

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJBox2D() {
		return def;
	}
}
