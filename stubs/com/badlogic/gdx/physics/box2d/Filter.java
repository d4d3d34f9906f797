/*
 * Stand-in for libGDX's Box2D Filter (outside code): only the collision group is carried over to
 * JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

public class Filter {
	/**
	 * There are no category or mask bits, unlike libGDX.
	 */
	public short groupIndex;
}
