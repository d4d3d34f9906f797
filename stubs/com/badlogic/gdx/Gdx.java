/*
 * Stand-in for libGDX's Gdx (outside code): the engine's static entry points, set up by
 * AndroidApplication.initializeForView.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public final class Gdx {
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static GL10 gl10;

	private Gdx() {
	}
}
