/*
 * Stand-in for libGDX's OrthographicCamera (outside code): a camera of the given viewport size in
 * world units; the mapping is in Camera.
 */
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}
}
