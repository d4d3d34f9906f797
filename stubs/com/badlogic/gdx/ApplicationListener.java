/*
 * Stand-in for libGDX's ApplicationListener (outside code): the life-cycle calls the engine makes
 * on the game.
 */
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	/** render one frame */
	void render();

	void pause();

	void resume();

	void dispose();
}
