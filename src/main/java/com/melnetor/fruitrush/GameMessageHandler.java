/*
 * Handler that passes every message it receives to GameActivity.handleMessage, on the thread of
 * the looper it was created on.
 */
package com.melnetor.fruitrush;

import android.os.Handler;
import android.os.Message;

class GameMessageHandler extends Handler {
	final GameActivity activity;

	GameMessageHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
