/*
 * Stand-in for libGDX's Graphics (outside code): the GL, the view size and the frame time.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	GL10 getGL10();

	/** view width in pixels */
	int getWidth();

	/** view height in pixels */
	int getHeight();

	/** seconds between the last two frames */
	float getDeltaTime();
}
