/*
 * Stand-in for libGDX's ApplicationListener (outside code): the life-cycle calls the engine makes
 * on the game, under the short names the game uses.
 */
package com.badlogic.gdx;

public interface ApplicationListener {
	/** create */
	void a();

	/** resize */
	void a(int width, int height);

	/** render one frame */
	void b();

	/** pause */
	void c();

	/** resume */
	void d();

	/** dispose */
	void e();
}
