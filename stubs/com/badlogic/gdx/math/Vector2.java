/*
 * Stand-in for libGDX's Vector2 (outside code, not in this project): a 2D point with public x and
 * y. Serializable, as the game saves GameTurn in a Bundle.
 */
package com.badlogic.gdx.math;

import java.io.Serializable;

public class Vector2 implements Serializable {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
