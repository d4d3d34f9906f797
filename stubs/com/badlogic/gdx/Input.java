/*
 * Stand-in for libGDX's Input (outside code): only setting the input processor.
 */
package com.badlogic.gdx;

public interface Input {
	void setInputProcessor(InputProcessor processor);
}
