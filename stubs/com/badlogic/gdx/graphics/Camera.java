/*
 * Stand-in for libGDX's Camera (outside code): position, update, apply, unproject and project.
 * The orthographic mapping of the only camera kind the game uses lives here; it maps against the
 * screen size Gdx.graphics.getWidth() x Gdx.graphics.getHeight(), with screen y down for
 * unproject and y up for project.
 */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
	public final Vector3 position = new Vector3();
	protected float viewportWidth;
	protected float viewportHeight;

	/** the mapping is computed on each call, so nothing to do */
	public void update() {
	}

	/** nothing is drawn */
	public void apply(GL10 gl) {
	}

	/** screen to world, in place */
	public void unproject(Vector3 v) {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// Zoom and rotation are ignored, unlike libGDX, which inverts the camera's matrices.
		v.x = v.x / width * viewportWidth - viewportWidth / 2 + position.x;
		v.y = (height - v.y) / height * viewportHeight - viewportHeight / 2 + position.y;
	}

	/** world to screen, in place */
	public void project(Vector3 v) {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		v.x = (v.x - position.x + viewportWidth / 2) / viewportWidth * width;
		v.y = (v.y - position.y + viewportHeight / 2) / viewportHeight * height;
	}
}
