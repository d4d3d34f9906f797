/*
 * Stand-in for libGDX's Vector3 (outside code): a 3D point with public x (a), y (b) and z (c).
 */
package com.badlogic.gdx.math;

public class Vector3 {
	public float a;
	public float b;
	public float c;

	/** set */
	public Vector3 a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}
}
