package com.melnetor.fruitrush;

import static com.melnetor.fruitrush.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.vruitrushdemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The test application must be MyApplication, since sounds and vibration are fired on it
	 * directly.
	 */
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	GameRun run;
	GameActivity a;

	/** Writes a setting as the settings screen does, so MyApplication's listener does the rest. */
	void set(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	void begin() {
		run = GameRun.begin();
		a = run.activity;
	}

	@After
	public void close() {
		// Tests that never begin a game leave run null.
		if (run != null) {
			run.close();
		}
	}

	@Test
	public void screenListsTheSixSettingsAndTickingOneStoresIt() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.menu_button_prefs).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyPreferencesActivity.class.getName(), started.getComponent().getClassName());
		ListView list = Robolectric.buildActivity(MyPreferencesActivity.class, started).setup().get().getListView();
		// Idles so that the list lays out its rows; getChildAt gives null for a row that is not
		// laid out.
		shadowOf(Looper.getMainLooper()).idle();
		String titles = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles += ((TextView) list.getChildAt(i).findViewById(android.R.id.title)).getText() + "|";
		}
		assertEquals("Sound|Vibration|Animate trays|Fill scoreboard automatically|Detailed drawing|Faster balls|", titles);
		// Clicking a row ticks or unticks it: Faster balls must end on, and Sound must end off.
		list.performItemClick(list.getChildAt(5), 5, 5);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ball_speedup_enabled", false));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sounds_sound_enabled", true));
	}

	/** Per event, as the game reports it to MyApplication: "s" if its own sound played, then the vibration in ms. */
	String fireEvents() {
		// The pool is the private field soundPool, read by name, so renaming the field breaks this
		// test.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(app, "soundPool"));
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		int[] sounds = {R.raw.ball2ball, R.raw.ball2wall, R.raw.balldropin, R.raw.balldropout, R.raw.win, R.raw.nextplayer, R.raw.negativebeep};
		Runnable[] events = {app::onBallHitBall, app::onBallHitWall, app::onBallDropIn, app::onBallDropOut, app::playWin, app::playNextPlayer, app::onNegativeEvent};
		String out = "";
		for (int i = 0; i < events.length; i++) {
			// Both are cleared before each event, so an entry reflects that event alone.
			pool.clearPlayed();
			ShadowVibrator.reset();
			events[i].run();
			// For example, "s150 " is a played sound and a 150 ms vibration; no vibration gives 0.
			out += (pool.wasResourcePlayed(sounds[i]) ? "s" : "-") + (vibrator.isVibrating() ? vibrator.getMilliseconds() : 0) + " ";
		}
		return out;
	}

	@Test
	public void soundAndVibrationFollowTheirSettings() {
		// hit ball, hit wall, drop in, drop out, win, next player, negative (21 steps of 20 ms)
		assertEquals("s20 s20 s150 s150 s0 s0 s420 ", fireEvents());
		set("sounds_sound_enabled", false);
		assertEquals("-20 -20 -150 -150 -0 -0 -420 ", fireEvents());
		set("sounds_sound_enabled", true);
		set("sounds_vibrate_enabled", false);
		assertEquals("s0 s0 s0 s0 s0 s0 s0 ", fireEvents());
	}

	/** Which highlights run: upper trays 0-2, drop view, lower trays 0-2, scoreboard. */
	String highlights() {
		int[] ids = {R.id.main_view_upper_tray_0, R.id.main_view_upper_tray_1, R.id.main_view_upper_tray_2, R.id.main_view_upper_dropview,
				R.id.main_view_lower_tray_0, R.id.main_view_lower_tray_1, R.id.main_view_lower_tray_2, R.id.main_view_scoreboard};
		String out = "";
		for (int id : ids) {
			// Each of these backgrounds must be an AnimationDrawable, or the cast throws.
			out += ((AnimationDrawable) a.findViewById(id).getBackground()).isRunning() ? "1" : "0";
		}
		return out;
	}

	@Test
	public void buttonAnimationOffKeepsTheTrayHighlightsStopped() throws Exception {
		set("buttons_animation_enabled", false);
		begin();
		// With the setting off at the start, no highlight runs.
		assertEquals("00000000", highlights());
		set("buttons_animation_enabled", true);
		// After the setting is turned back on, a window focus change must start the upper trays
		// and the drop view: 11110000.
		run.controller.windowFocusChanged(true);
		assertEquals("11110000", highlights());
	}

	/**
	 * The human drops a ball from tray 0 with a touch, and waits until the board is still. A ball
	 * made by the board's world just above the ground (of colour 2) falls out at once, so the drop
	 * surely yields a lower ball.
	 */
	void humanDrops() {
		run.drop(0, 0, null);
		run.lowerBall(2);
		// Waits until the drop has been simulated, whatever phase follows.
		until(() -> a.gameState.getState() != TurnPhase.BALL_DROP_WAITING && a.gameState.getState() != TurnPhase.BALL_DROP_SIMULATING, 30);
	}

	String placement() {
		return Arrays.toString(a.gameState.getCurrentBoard().getPlacement());
	}

	@Test
	public void autofillOffLeavesTheLowerBallsToTheHumanPlayer() throws Exception {
		set("autofill_scoreboard_enabled", false);
		begin();
		humanDrops();
		assertEquals(TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD, a.gameState.getState());
		// The colour-2 ball is still pending, and no place on the board has been filled.
		assertTrue(a.gameState.pending[2] > 0);
		assertEquals("[-1, -1, -1, -1, -1, -1, -1, -1, -1]", placement());
		assertTrue(a.findViewById(R.id.main_view_upper_tray).getAnimation() != null); // the tray shrinks, the scoreboard lowers
	}

	@Test
	public void autofillOnPlacesTheHumansBallsAndTheComputersAlways() throws Exception {
		begin();
		humanDrops();
		assertEquals(TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, a.gameState.getState());
		assertTrue(placement().contains("2"));
		until(() -> a.gameState.getState() == TurnPhase.COMPUTER_PLAYER_THINKING, 15);
		set("autofill_scoreboard_enabled", false);
		// Autofill is turned off during the computer's turn. The computer's balls must still be
		// placed, so the drag phase must not come.
		run.lowerBall(2);
		until(() -> a.gameState.getState() == TurnPhase.TRANSITIONING_TO_NEXT_PLAYER
				|| a.gameState.getState() == TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD, 40);
		assertEquals(TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, a.gameState.getState());
		assertTrue(a.gameState.getCurrentBoard().isOpening());
		assertTrue(placement().contains("2"));
	}

	/**
	 * Checks 10 frames: each must run (int) (factor × its base steps), the base being one 0.01 s step per whole 0.01 s of
	 * the frame's time. Steps are counted by how far a ball, made by the game's world far above the board, falls.
	 */
	void assertStepsPerFrame(double factor) throws InterruptedException {
		float[] y = new float[10];
		float[] delta = new float[10];
		CountDownLatch done = new CountDownLatch(1);
		Body[] ball = new Body[1];
		a.postRunnable(new Runnable() {
			// i = -1 marks the first run, which creates the ball; each of the next ten runs
			// records one frame.
			int i = -1;

			public void run() {
				if (i < 0) {
					// At y = 50 the ball is far above the board, so it falls freely through all
					// ten frames.
					ball[0] = a.renderer.world.createBall(0, 50, 0, true);
				} else {
					y[i] = ball[0].getPosition().y;
					delta[i] = Gdx.graphics.getDeltaTime();
				}
				// The stand-in's ~19 ms frames give one step either way (1 × 1.5 truncates to 1); waiting 25 ms
				// makes them ~45 ms, as on a slower device.
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				// A runnable posted from inside a run waits for the next frame, so the samples are
				// one frame apart.
				if (++i < 10) {
					a.postRunnable(this);
				} else {
					done.countDown();
				}
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		String expected = "", steps = "";
		long last = 0;
		for (int i = 0; i < 10; i++) {
			// After n steps from rest the ball has fallen 0.0005 n (n + 1).
			long n = Math.round((Math.sqrt(1 + 8000 * (50 - y[i])) - 1) / 2);
			steps += (n - last) + " ";
			last = n;
			// Base steps are the frame time in whole 0.01 s, clamped to 1..50, then scaled and
			// truncated: 0.045 s gives 4, and 6 with factor 1.5.
			expected += (int) (Math.max(1, Math.min(50, (int) (delta[i] / 0.01f))) * factor) + " ";
		}
		// Compared as one string, so any frame with a wrong count fails.
		assertEquals(expected, steps);
	}

	@Test
	public void drawModeAndSpeedupReachTheRunningGame() throws Exception {
		begin();
		// shadowsEnabled is private and read by name.
		assertFalse(ReflectionHelpers.<Boolean>getField(a.renderer, "shadowsEnabled"));
		assertStepsPerFrame(1);
		set("force_detailled_draw_mode", true);
		set("ball_speedup_enabled", true);
		assertTrue(ReflectionHelpers.<Boolean>getField(a.renderer, "shadowsEnabled"));
		assertStepsPerFrame(1.5);
		set("force_detailled_draw_mode", false);
		set("ball_speedup_enabled", false);
		assertFalse(ReflectionHelpers.<Boolean>getField(a.renderer, "shadowsEnabled"));
		assertStepsPerFrame(1);
	}
}
