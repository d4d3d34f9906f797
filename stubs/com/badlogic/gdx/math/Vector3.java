/*
 * Stand-in for libGDX's Vector3 (outside code): a 3D point with public x, y and z.
 */
package com.badlogic.gdx.math;

public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
