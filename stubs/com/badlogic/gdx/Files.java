/*
 * Stand-in for libGDX's Files (outside code): only internal files, read from the app's assets.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	FileHandle internal(String path);
}
