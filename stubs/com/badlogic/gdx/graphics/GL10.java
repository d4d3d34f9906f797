/*
 * Stand-in for libGDX's GL10 (outside code): the OpenGL ES 1.0 calls the game makes. Nothing is
 * drawn; every call does nothing.
 */
package com.badlogic.gdx.graphics;

/**
 * Unlike libGDX, where GL10 is an interface whose calls reach OpenGL ES, this is a class, and
 * unbalanced glPushMatrix and glPopMatrix calls set no stack error here.
 */
public class GL10 {
	public static final int GL_LINE_LOOP = 0x0002;
	public static final int GL_TRIANGLES = 0x0004;
	public static final int GL_TRIANGLE_FAN = 0x0006;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_LINE_SMOOTH = 0x0B20;
	public static final int GL_DEPTH_TEST = 0x0B71;
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;

	public void glDisable(int cap) {
	}

	public void glEnable(int cap) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glClear(int mask) {
	}

	public void glPushMatrix() {
	}

	public void glPopMatrix() {
	}

	public void glTranslatef(float x, float y, float z) {
	}

	public void glColor4f(float red, float green, float blue, float alpha) {
	}

	public void glRotatef(float angle, float x, float y, float z) {
	}
}
