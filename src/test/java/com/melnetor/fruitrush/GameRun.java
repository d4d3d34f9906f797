package com.melnetor.fruitrush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.melnetor.fruitrush.ai.ComputerPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A game screen started as the chooser starts it (GameActivity.launch with a BeginnerMode for one
 * player), with its main looper driven while the engine's render thread plays in real time.
 */
final class GameRun {
	final ActivityController<GameActivity> controller;
	final GameActivity activity;

	GameRun(Intent intent, Bundle saved) {
		controller = Robolectric.buildActivity(GameActivity.class, intent);
		activity = controller.get();
		if (saved == null) {
			controller.setup();
		} else {
			controller.setup(saved);
		}
		// The loading toast is due 200 ms after creation, before the engine's first frames.
		idle(250);
	}

	static Intent launchIntent() {
		Activity chooser = Robolectric.buildActivity(Activity.class).get();
		GameActivity.launch(chooser, new BeginnerMode(1, new ComputerPlayer()));
		return shadowOf(chooser).getNextStartedActivity();
	}

	/** Starts a game and waits until its round has begun and the scoreboard shows. */
	static GameRun begin() {
		GameRun run = new GameRun(launchIntent(), null);
		run.until(() -> run.activity.scoreBoard.getVisibility() == View.VISIBLE, 10);
		return run;
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, 20 ms of its clock at a time, until the condition holds. */
	void until(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached in " + seconds + " s");
			}
			idle(20);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	void close() {
		controller.pause().stop().destroy();
	}
}
