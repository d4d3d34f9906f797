/*
 * Stand-in for libGDX's InputProcessor (outside code): the input callbacks the game implements.
 * This stand-in never delivers input events.
 */
package com.badlogic.gdx;

public interface InputProcessor {
	boolean keyDown(int keycode);

	boolean keyTyped(char character);

	boolean keyUp(int keycode);

	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchUp(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);
}
