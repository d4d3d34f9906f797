/*
 * Stand-in for libGDX's SpriteBatch (outside code): begin, draw and end, drawing nothing.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class SpriteBatch {
	public void begin() {
	}

	/**
	 * There is no begin check here; libGDX throws IllegalStateException.
	 */
	public void draw(Texture texture, float x, float y, float width, float height) {
	}

	public void end() {
	}
}
