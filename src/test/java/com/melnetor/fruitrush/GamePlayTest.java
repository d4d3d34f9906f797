package com.melnetor.fruitrush;

import static com.melnetor.fruitrush.GameRun.OUT;
import static com.melnetor.fruitrush.GameRun.UPPER;
import static com.melnetor.fruitrush.GameRun.await;
import static com.melnetor.fruitrush.GameRun.drag;
import static com.melnetor.fruitrush.GameRun.idle;
import static com.melnetor.fruitrush.GameRun.text;
import static com.melnetor.fruitrush.GameRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import com.badlogic.gdx.physics.box2d.Body;
import com.melnetor.fruitrush.body.BallBody;
import com.melnetor.fruitrush.game.Board;
import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.vruitrushdemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	static final int[] UPPER_N = {R.id.main_view_upper_tray_0_cnt, R.id.main_view_upper_tray_1_cnt, R.id.main_view_upper_tray_2_cnt};
	static final int[] LOWER = {R.id.main_view_lower_tray_0, R.id.main_view_lower_tray_1, R.id.main_view_lower_tray_2};
	static final int[] LOWER_N = {R.id.main_view_lower_tray_0_cnt, R.id.main_view_lower_tray_1_cnt, R.id.main_view_lower_tray_2_cnt};
	// Where a dropped ball ends is up to chance. Set-ups on the render thread decide it: GameRun.OUT
	// puts the released ball against the right wall just above the ground (it hits the wall and
	// falls out at once), REST puts it on top of the middle upper peg (it stays there).
	static final Consumer<Body> REST = b -> b.setTransform(0, 5.418f, 0);

	GameRun run;
	GameActivity a;
	Board board;

	@After
	public void close() {
		if (run != null) {
			run.close();
		}
	}

	/** Closes the last game and starts the screen of the intent; first (if any) runs first on its render thread. */
	void start(Intent intent, Runnable first) {
		// close() does nothing when no game is running. Each start replaces run and a.
		close();
		run = new GameRun(intent, null, first);
		a = run.activity;
	}

	/** Closes the last game and, as GameRun.begin(intent), starts one and waits until its round has begun. */
	void begin(Intent intent) {
		close();
		run = GameRun.begin(intent);
		a = run.activity;
		board = a.gameState.getCurrentBoard();
	}

	TurnPhase phase() {
		return a.gameState.getState();
	}

	int played(int sound) throws Exception {
		// soundPool is private to the application object; the shadow counts every playback of the
		// resource.
		return shadowOf((SoundPool) ReflectionHelpers.getField(a.app, "soundPool")).getResourcePlaybacks(sound).size();
	}

	/** The scoreboard shows b: slot i takes only a ball of its pattern colour, or shows its ball. */
	void assertShows(Board b) {
		assertEquals(9, a.scoreBoard.getChildCount());
		for (int i = 0; i < 9; i++) {
			BallView slot = (BallView) a.scoreBoard.getChildAt(i);
			// A placed slot (placement 0 or more) shows a bitmap; an empty one (-1) does not.
			assertEquals(b.getPlacement()[i] >= 0, slot.hasBitmap());
			for (int c = 0; c < 3; c++) {
				// An empty slot accepts only its pattern colour; a filled slot accepts none.
				assertEquals(b.getPlacement()[i] < 0 && b.getSlots()[i] == c, slot.isMatching(c));
			}
		}
	}

	/** Drags the lower tray of colour c onto scoreboard slot i. */
	void place(int c, int i) {
		drag(a.findViewById(LOWER[c]), a.scoreBoard.getChildAt(i), 5);
	}

	@Test
	public void gameOpensWithLoadingToastThenBeginsRoundWithRangeTraysAndPattern() throws Exception {
		// The engine is held on its render thread until the toast (due after 200 ms) is up.
		CountDownLatch go = new CountDownLatch(1);
		// await gives up after 30 s, so a countDown that never comes cannot hang the test.
		start(GameRun.launchIntent(), () -> await(go));
		// 250 ms passes the toast's 200 ms delay while the engine is still held.
		idle(250);
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast instanceof ToastDialog && toast.isShowing());
		assertEquals("Loading...", text(toast, R.id.dialog_win_line1));
		assertEquals(View.INVISIBLE, a.scoreBoard.getVisibility());
		go.countDown();
		until(() -> a.scoreBoard.getVisibility() == View.VISIBLE, 40);
		assertFalse(toast.isShowing());
		assertEquals(TurnPhase.BALL_DROP_WAITING, phase());
		// The range of world x ±(0.928 + 0.116) on the screen, through the camera.
		float w = a.findViewById(666).getWidth();
		// Screen x = (world x + 1.4) / 2.8 × width, so 1.4 − 1.044 = 0.356 and 1.4 + 1.044 =
		// 2.444.
		assertArrayEquals(new float[] {0.356f / 2.8f * w, 2.444f / 2.8f * w}, ReflectionHelpers.<float[]>getField(a.dropView, "minMaxX"), 0.01f);
		assertShows(a.gameState.getCurrentBoard());
		assertEquals("P:1", run.text(R.id.view_player_number));
		for (int c = 0; c < 3; c++) {
			// Each upper tray starts with 15 balls and each lower tray with 0.
			assertEquals("\u2716 15", run.text(UPPER_N[c]));
			assertEquals("\u2716 0", run.text(LOWER_N[c]));
		}

		// An engine quicker than 200 ms: the round begins before the toast is due; none stays up.
		start(GameRun.launchIntent(), null);
		// The looper clock advances in 10 ms steps only for the first 150 ms and then stands
		// still. This keeps the 200 ms toast from coming due while waiting.
		long due = SystemClock.uptimeMillis() + 150;
		// Waits up to 40 s of real time until the engine has set the drop range.
		for (long end = System.currentTimeMillis() + 40000; ReflectionHelpers.getField(a.dropView, "minMaxX") == null; Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			idle(SystemClock.uptimeMillis() < due ? 10 : 0);
		}
		// 300 ms more would let a still-scheduled toast show; none may be showing.
		idle(300);
		until(() -> a.scoreBoard.getVisibility() == View.VISIBLE, 40);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void releaseDropsBallOfTrayColourAtThatXOrOutsideTheRangeIsRefused() throws Exception {
		begin(GameRun.launchIntent());
		ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		// Let go left of the board's range: refused with the negative beep, nothing taken.
		drag(a.findViewById(UPPER[1]), a.dropView, 5);
		until(() -> vibrator.getPattern() != null, 40);
		assertEquals(1, played(R.raw.negativebeep));
		// A repeat of -1 means the refusal vibration plays once.
		assertEquals(-1, vibrator.getRepeat());
		assertEquals("\u2716 15", run.text(UPPER_N[1]));
		assertTrue(a.renderer.world.getBalls().isEmpty());
		assertEquals(TurnPhase.BALL_DROP_WAITING, phase());

		float[] seen = new float[2];
		CountDownLatch moved = new CountDownLatch(1), checked = new CountDownLatch(1);
		// World x -0.5 lies within ±1.044. The set-up records position and id before moving the
		// ball, then holds the render thread.
		run.drop(1, -0.5f, b -> {
			seen[0] = b.getPosition().x;
			seen[1] = ((BallBody) b.getUserData()).getId();
			OUT.accept(b);
			moved.countDown();
			// While held here the ball cannot fall out, so the drop-in state can be checked first.
			await(checked);
		});
		await(moved);
		until(() -> phase() == TurnPhase.BALL_DROP_SIMULATING && run.text(UPPER_N[1]).equals("\u2716 14"), 40);
		assertEquals(-0.5f, seen[0], 0.0125f);
		// Tray 1 is red, so the ball's id is 1.
		assertEquals(1, seen[1], 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_view_lower_busy_anim).getVisibility());
		assertEquals(1, played(R.raw.balldropin));
		assertEquals(150, vibrator.getMilliseconds());
		checked.countDown();
		until(() -> phase() == TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, 40);
		assertTrue(played(R.raw.ball2wall) > 0);
		assertEquals(1, played(R.raw.balldropout));
		// Counted as red and, with autofill on, placed at once on the first red slot.
		int i = 0;
		// Assumes the pattern has a red (1) slot.
		while (board.getSlots()[i] != 1) {
			i++;
		}
		assertEquals(1, board.getPlacement()[i]);
		assertShows(board);
	}

	@Test
	public void withoutAutofillTheLowerBallIsDraggedOntoASlotOfItsColourThenTheTurnPasses() throws Exception {
		// commit() writes synchronously, so the game reads autofill as off when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autofill_scoreboard_enabled", false).commit();
		begin(GameRun.launchIntent());
		int c = board.getSlots()[0];
		// No ball came out: the same player drops again.
		run.drop(c, 0.3f, REST);
		// 14 is one ball taken from 15. Back to waiting means the same player drops again.
		until(() -> a.gameState.trayCounts[c] == 14 && phase() == TurnPhase.BALL_DROP_WAITING, 40);
		assertEquals("P:1", run.text(R.id.view_player_number));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.main_view_lower_busy_anim).getVisibility());

		run.drop(c, 0.3f, OUT);
		// With autofill off, the ball that came out waits in the lower tray to be dragged.
		until(() -> phase() == TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD, 40);
		assertEquals("\u2716 1", run.text(LOWER_N[c]));
		assertEquals("\u2716 13", run.text(UPPER_N[c]));
		assertTrue(a.findViewById(R.id.main_view_upper_tray).getAnimation() != null);
		int wrong = 0;
		// Finds the first slot not of colour c; the pattern must have one.
		while (board.getSlots()[wrong] == c) {
			wrong++;
		}
		place(c, wrong);
		assertEquals(1, played(R.raw.negativebeep));
		assertEquals(21, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);
		// A wrong slot stays empty, and the ball stays in the lower tray.
		assertEquals(-1, board.getPlacement()[wrong]);
		assertEquals("\u2716 1", run.text(LOWER_N[c]));
		assertEquals(TurnPhase.DRAGGING_LOWER_TRAY_TO_SCOREBOARD, phase());

		int dropSounds = played(R.raw.balldropin);
		place(c, 0);
		assertEquals(c, board.getPlacement()[0]);
		assertShows(board);
		assertEquals("\u2716 0", run.text(LOWER_N[c]));
		// Placing a ball plays the drop-in sound once more.
		assertEquals(dropSounds + 1, played(R.raw.balldropin));
		assertEquals(TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, phase());
	}

	@Test
	public void passingTheTurnReturnsLeftoversThenFlipsToTheComputersBoard() throws Exception {
		begin(GameRun.launchIntent());
		// Board set-up: all slots of colour c are filled, so the c ball that comes out is left over.
		int c = board.getSlots()[0];
		for (int i = 0; i < 9; i++) {
			if (board.getSlots()[i] == c) {
				board.getPlacement()[i] = c;
			}
		}
		run.drop(c, 0.3f, OUT);
		until(() -> phase() == TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, 40);
		// The leftover ball goes back: the upper tray reads 15 again and the lower tray 0.
		assertEquals("\u2716 15", run.text(UPPER_N[c]));
		assertEquals("\u2716 0", run.text(LOWER_N[c]));
		assertEquals(1, played(R.raw.nextplayer));
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast.isShowing());
		assertEquals("Next player", text(toast, R.id.dialog_win_line1));
		// The label still reads P:1 while the next-player toast shows.
		assertEquals("P:1", run.text(R.id.view_player_number));

		until(() -> phase() == TurnPhase.COMPUTER_PLAYER_THINKING, 40);
		Board next = a.gameState.getCurrentBoard();
		assertTrue(next.isOpening());
		assertEquals("P:A", run.text(R.id.view_player_number));
		assertShows(next);
	}

	@Test
	public void fillingTheLastSlotWinsAndTheWinDialogRestartsOrCloses() throws Exception {
		Intent intent = GameRun.launchIntent();
		int wins = 0;
		// The second game starts from the intent the restart button sent, so restart must carry a
		// working factory.
		for (int button : new int[] {R.id.dialog_win_button_restart, R.id.dialog_win_button_choose}) {
			begin(intent);
			assertEquals(45, a.gameState.trayCounts[0] + a.gameState.trayCounts[1] + a.gameState.trayCounts[2]);
			// Board set-up: eight slots placed; the dropped ball of the ninth's colour falls out.
			System.arraycopy(board.getSlots(), 0, board.getPlacement(), 0, 8);
			run.drop(board.getSlots()[8], 0.3f, OUT);
			until(() -> phase() == TurnPhase.GAME_WON_FINISHED, 40);
			// The count accumulates across both games, because the SoundPool belongs to the
			// application.
			assertEquals(++wins, played(R.raw.win));
			assertShows(board);
			// Autofill placed the ball, so its lower tray is empty again.
			assertEquals("\u2716 0", run.text(LOWER_N[board.getSlots()[8]]));
			Dialog win = ShadowDialog.getLatestDialog();
			assertTrue(win instanceof WinDialog && win.isShowing());
			assertEquals("Player 1 won!", text(win, R.id.dialog_win_line1));

			win.findViewById(button).performClick();
			assertFalse(win.isShowing());
			assertTrue(a.isFinishing());
			intent = shadowOf(a).getNextStartedActivity();
			if (button == R.id.dialog_win_button_restart) {
				assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
				GameFactory factory = (GameFactory) intent.getSerializableExtra("EXTRA_GAME_FACTORY");
				assertEquals("beginner", factory.getName());
				assertEquals(1, factory.getIndex());
			} else {
				// Choose starts no activity; the screen only finishes.
				assertNull(intent);
			}
		}
	}
}
