/*
 * Stand-in for libGDX's Graphics (outside code): the GL, the view size and the frame time.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	GL10 b();

	/** view width in pixels */
	int d();

	/** view height in pixels */
	int e();

	/** seconds between the last two frames */
	float f();
}
