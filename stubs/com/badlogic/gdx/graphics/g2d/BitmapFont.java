/*
 * Stand-in for libGDX's BitmapFont (outside code): never opens its files (the font is not
 * shipped) and draws nothing; only its colour is held.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

public class BitmapFont {
	private Color color;

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
