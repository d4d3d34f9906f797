/*
 * Stand-in for libGDX's AndroidApplicationConfiguration (outside code): the options the game sets,
 * only held; none of them changes what AndroidApplication does.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.backends.android.a.m;

public class AndroidApplicationConfiguration {
	public boolean a;
	public int h;
	public boolean i;
	public boolean j;
	public boolean l;
	public m m;
}
