/*
 * Stand-in for libGDX's RatioResolutionStrategy of the Android backend (outside code): only
 * holds the ratio; the view here always fills its container.
 */
package com.badlogic.gdx.backends.android.surfaceview;

public class RatioResolutionStrategy {
	public final float ratio;

	public RatioResolutionStrategy(float ratio) {
		this.ratio = ratio;
	}
}
