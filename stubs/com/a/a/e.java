/*
 * Stand-in for the analytics service's client (outside code): writes each call to the Android log
 * under the tag "Analytics" and sends nothing.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class e {
	private static final String TAG = "Analytics";

	private e() {
	}

	/** an on/off option of the client */
	public static void a(boolean enabled) {
		Log.i(TAG, "option " + enabled);
	}

	/** the app version reported */
	public static void a(String version) {
		Log.i(TAG, "version " + version);
	}

	/** start a session */
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "start session");
	}

	/** end the session */
	public static void a(Context context) {
		Log.i(TAG, "end session");
	}

	/** log an event with parameters, timed or not */
	public static void a(String event, Map<?, ?> params, boolean timed) {
		Log.i(TAG, "event " + event + " " + params + (timed ? " (timed)" : ""));
	}

	/** log an event with parameters */
	public static void a(String event, Map<?, ?> params) {
		Log.i(TAG, "event " + event + " " + params);
	}

	/** log an event */
	public static void b(String event) {
		Log.i(TAG, "event " + event);
	}

	/** end a timed event */
	public static void c(String event) {
		Log.i(TAG, "end event " + event);
	}
}
