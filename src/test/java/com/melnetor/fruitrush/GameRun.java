package com.melnetor.fruitrush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.physics.box2d.Body;
import com.melnetor.fruitrush.ai.ComputerPlayer;
import com.melnetor.vruitrushdemo.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * A game screen, as the chooser starts it (GameActivity.launch with a BeginnerMode for one player)
 * or from any intent, with its main looper driven while the engine's render thread plays in real
 * time; and what the game-screen tests do to it.
 */
final class GameRun {
	static final int[] UPPER = {R.id.main_view_upper_tray_0, R.id.main_view_upper_tray_1, R.id.main_view_upper_tray_2};
	/**
	 * Where a dropped ball ends is up to chance. This set-up on the render thread puts a ball
	 * against the right wall just above the ground: it hits the wall and falls out at once.
	 */
	static final Consumer<Body> OUT = b -> b.setTransform(1.27f, 0, 0);

	final ActivityController<GameActivity> controller;
	final GameActivity activity;

	/**
	 * Starts the game screen of the intent, restored from saved if that is not null; first, if not
	 * null, runs first on its render thread. The main looper is not run, so its clock stays put.
	 */
	GameRun(Intent intent, Bundle saved, Runnable first) {
		controller = Robolectric.buildActivity(GameActivity.class, intent);
		activity = controller.get();
		if (first != null) {
			// Posted before setup(), so it is queued ahead of the engine's own work.
			activity.postRunnable(first);
		}
		if (saved == null) {
			controller.setup();
		} else {
			controller.setup(saved);
		}
	}

	/** As GameRun(intent, saved, null), then runs the main looper 250 ms. */
	GameRun(Intent intent, Bundle saved) {
		this(intent, saved, null);
		// The loading toast is due 200 ms after creation, before the engine's first frames.
		idle(250);
	}

	static Intent launchIntent() {
		// launch only starts an intent; it is read back from the bare activity's shadow instead of
		// being run.
		Activity chooser = Robolectric.buildActivity(Activity.class).get();
		GameActivity.launch(chooser, new BeginnerMode(1, new ComputerPlayer()));
		return shadowOf(chooser).getNextStartedActivity();
	}

	/** Starts a game and waits until its round has begun and the scoreboard shows. */
	static GameRun begin() {
		return begin(launchIntent());
	}

	/** As begin(), for any intent. */
	static GameRun begin(Intent intent) {
		GameRun run = new GameRun(intent, null);
		// Allows 10 s of real time for the engine to begin the round.
		until(() -> run.activity.scoreBoard.getVisibility() == View.VISIBLE, 10);
		return run;
	}

	static void idle(long millis) {
		// Advances the main looper's clock and runs what comes due; the render thread runs in real
		// time regardless.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, 20 ms of its clock at a time, until the condition holds. */
	static void until(BooleanSupplier condition, int seconds) {
		until(condition, seconds, true);
	}

	/** Waits in real time, running the main looper or (idle false) leaving what arrives queued. */
	static void until(BooleanSupplier condition, int seconds, boolean idle) {
		// The deadline is in real time, since the looper clock cannot bound a wait on the render
		// thread.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached in " + seconds + " s");
			}
			if (idle) {
				idle(20);
			}
			try {
				// Gives real time to the render thread between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void await(CountDownLatch latch) {
		try {
			// The result is ignored, so a timeout does not fail here; the caller's next check
			// fails instead.
			latch.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
	}

	/** Presses v in its middle, drags it to (x, mid-height) of view to and lets go there. */
	static void drag(View v, View to, float x) {
		int[] l = new int[2], t = new int[2];
		v.getLocationOnScreen(l);
		to.getLocationOnScreen(t);
		// Coordinates are relative to v, which gets all three events: down at its centre, then
		// move and up at the target.
		float[][] at = {{v.getWidth() / 2f, v.getHeight() / 2f}, {t[0] + x - l[0], t[1] + to.getHeight() / 2f - l[1]}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			// Index 0 is for down and index 1 for both move and up, so both end at the target.
			MotionEvent e = MotionEvent.obtain(0, 0, actions[i], at[Math.min(i, 1)][0], at[Math.min(i, 1)][1], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * The player drags a ball from upper tray c over the board to world x and lets go. The render
	 * thread is held meanwhile, so setUp (if not null) gets the released ball there before the
	 * physics moves it.
	 */
	void drop(int c, float x, Consumer<Body> setUp) {
		CountDownLatch held = new CountDownLatch(1), go = new CountDownLatch(1);
		// Holds the render thread until go, so the released ball is not stepped before setUp has
		// it.
		activity.postRunnable(() -> {
			held.countDown();
			await(go);
		});
		// Drags only once the render thread is held.
		await(held);
		// World x to screen x: world -1.4 to 1.4 spans the width of view 666, so x 0 lands at half
		// the width.
		drag(activity.findViewById(UPPER[c]), activity.dropView, (x + 1.4f) / 2.8f * activity.findViewById(666).getWidth());
		if (setUp != null) {
			activity.postRunnable(() -> {
				List<Body> balls = activity.renderer.world.getBalls();
				// The last ball in the list is taken as the one just released.
				setUp.accept(balls.get(balls.size() - 1));
			});
		}
		go.countDown();
	}

	/**
	 * The board's world makes a ball of colour c and OUT puts it just above the ground: it falls
	 * out at once, so the turn surely has a lower ball of colour c.
	 */
	void lowerBall(int c) {
		activity.postRunnable(() -> OUT.accept(activity.renderer.world.createBall(0, 0, c, true)));
	}

	/** The text of TextView id on the game screen. */
	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Closes the game screen, unless it is closed already. */
	void close() {
		// Lets a test close a run itself and @After close it again.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}
}
