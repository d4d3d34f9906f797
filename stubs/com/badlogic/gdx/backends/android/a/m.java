/*
 * Stand-in for libGDX's ratio resolution strategy of the Android backend (outside code): only
 * holds the ratio; the view here always fills its container.
 */
package com.badlogic.gdx.backends.android.a;

public class m {
	public final float ratio;

	public m(float ratio) {
		this.ratio = ratio;
	}
}
