/*
 * Stand-in for libGDX's Box2D FixtureDef (outside code): a shape and a collision filter, handed on
 * to JBox2D by Body.createFixture.
 */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public Shape shape;
	public final Filter filter = new Filter();
}
