/*
 * Stand-in for libGDX's AndroidApplicationConfiguration (outside code): the options the game sets,
 * only held; none of them changes what AndroidApplication does.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.backends.android.surfaceview.RatioResolutionStrategy;

public class AndroidApplicationConfiguration {
	public boolean useGL20;
	public int numSamples;
	public boolean useAccelerometer;
	public boolean useCompass;
	public boolean useWakelock;
	public RatioResolutionStrategy resolutionStrategy;
}
