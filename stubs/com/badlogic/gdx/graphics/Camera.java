/*
 * Stand-in for libGDX's Camera (outside code): position (a), update, apply, unproject and project.
 * The orthographic mapping of the only camera kind the game uses lives here; it maps against the
 * screen size Gdx.b.d() x Gdx.b.e(), with screen y down for unproject and y up for project.
 */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
	public final Vector3 a = new Vector3();
	protected float viewportWidth;
	protected float viewportHeight;

	/** update: the mapping is computed on each call, so nothing to do */
	public void a() {
	}

	/** apply to the GL: nothing is drawn */
	public void a(GL10 gl) {
	}

	/** unproject: screen to world, in place */
	public void a(Vector3 v) {
		float width = Gdx.b.d();
		float height = Gdx.b.e();
		v.a = v.a / width * viewportWidth - viewportWidth / 2 + a.a;
		v.b = (height - v.b) / height * viewportHeight - viewportHeight / 2 + a.b;
	}

	/** project: world to screen, in place */
	public void b(Vector3 v) {
		float width = Gdx.b.d();
		float height = Gdx.b.e();
		v.a = (v.a - a.a + viewportWidth / 2) / viewportWidth * width;
		v.b = (v.b - a.b + viewportHeight / 2) / viewportHeight * height;
	}
}
