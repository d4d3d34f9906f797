/*
 * Stand-in for libGDX's Color (outside code): an RGBA colour and the three constants the game
 * uses.
 */
package com.badlogic.gdx.graphics;

public class Color {
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color YELLOW = new Color(1, 1, 0, 1);

	/**
	 * These are final here, but mutable in libGDX.
	 */
	public final float r;
	public final float g;
	public final float b;
	public final float a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
