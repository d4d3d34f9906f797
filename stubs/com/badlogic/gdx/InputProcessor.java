/*
 * Stand-in for libGDX's InputProcessor (outside code): the input callbacks the game implements.
 * This stand-in never delivers input events.
 */
package com.badlogic.gdx;

public interface InputProcessor {
	/** key down */
	boolean a(int keycode);

	/** key typed */
	boolean a(char character);

	/** key up */
	boolean b(int keycode);

	/** touch down */
	boolean a(int x, int y, int pointer, int button);

	/** touch up */
	boolean b(int x, int y, int pointer, int button);

	/** touch dragged */
	boolean a(int x, int y, int pointer);
}
