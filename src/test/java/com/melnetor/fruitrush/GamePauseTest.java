/*
 * Robolectric tests of pausing and the game screen's life cycle. The back dialog stops the
 * renderer, then either resumes play or finishes the activity with its analytics logged. The
 * unpause dialog holds engine messages that arrive while paused and replays each of them once, in
 * order. Options menu items must start the same intents as the menu screen's buttons, and a saved,
 * parceled and restored game must come back paused with its state intact. Each test drives a
 * GameRun, and helpers read the renderer's private running flag and turn intents and captured
 * turns into comparable strings.
 */
package com.melnetor.fruitrush;

import static com.melnetor.fruitrush.GameRun.OUT;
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
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MenuItem;

import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.vruitrushdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GamePauseTest {

	/**
	 * Reads the renderer's private running field by reflection; the tests expect it to be false
	 * while graphics are paused.
	 */
	static boolean running(GameActivity a) {
		return ReflectionHelpers.<Boolean>getField(a.renderer, "running");
	}

	/**
	 * The player drags a green ball from upper tray 0 over the middle of the board and lets go.
	 * Set-up: on the render thread the released ball is then put just above the ground, so it
	 * falls out at once. The returned flag is set once it was moved.
	 */
	static AtomicBoolean dropOut(GameRun run) {
		AtomicBoolean moved = new AtomicBoolean();
		// OUT moves the ball first and andThen sets the flag afterwards, so a set flag means the
		// set-up already ran on the render thread.
		run.drop(0, 0, OUT.andThen(b -> moved.set(true)));
		return moved;
	}

	@Test
	public void backDialogPausesGraphicsThenResumesOrClosesTheGame() throws Exception {
		GameRun run = GameRun.begin();
		GameActivity a = run.activity;
		a.onBackPressed();
		BackDialog dialog = a.exitDialog;
		assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
		assertEquals(a.getString(R.string.dialog_back_line1_text), text(dialog, R.id.dialog_back_line1));
		// Gives the main looper 600 ms of its clock so the pause can reach the renderer before
		// running is checked.
		idle(600);
		assertFalse(running(a));
		dialog.findViewById(R.id.dialog_back_button_resume).performClick();
		idle(600);
		assertFalse(dialog.isShowing());
		assertNull(a.exitDialog);
		assertTrue(running(a));
		assertTrue(a.canDropBall());

		// Clears the log so the analytics list below holds only what this second back press and
		// the close button produce.
		ShadowLog.clear();
		a.onBackPressed();
		dialog = a.exitDialog;
		dialog.findViewById(R.id.dialog_back_button_close).performClick();
		idle(600);
		assertFalse(dialog.isShowing());
		assertFalse(running(a));
		assertTrue(a.isFinishing());
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			// Only messages containing GAME_ are kept, so other lines under the Analytics tag
			// cannot change the expected two-item list.
			if (item.msg.contains("GAME_")) {
				events.add(item.msg);
			}
		}
		assertEquals(List.of("end event GAME_STARTED", "event GAME_CANCELLED"), events);
		run.close();
	}

	@Test
	public void pausedGameWaitsBehindUnpauseDialogAndThenReplaysWhatCameInOrder() throws Exception {
		GameRun run = GameRun.begin();
		GameActivity a = run.activity;
		// The engine sends the release, the green ball that fell out and the stable board.
		AtomicBoolean moved = dropOut(run);
		// Idle is false, so the main looper is not run: what the engine sends stays queued until
		// after the pause and resume below.
		until(() -> moved.get() && a.renderer.state == ShotState.IDLE, 20, false);
		// A pause followed by a resume, as when the app is left and re-entered, brings up the
		// unpause dialog.
		run.controller.pause().resume();
		UnpauseDialog dialog = a.pauseDialog;
		assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
		assertEquals(a.getString(R.string.dialog_unpause_text), text(dialog, R.id.dialog_back_line1));
		idle(1000);
		assertFalse(running(a));
		assertEquals(TurnPhase.BALL_DROP_WAITING, a.gameState.getState());
		// Although the looper ran 1000 ms, nothing was counted: the queued messages are held
		// behind the dialog.
		assertArrayEquals(new int[3], a.gameState.pending);
		unpause(a);
		assertNull(a.pauseDialog);
		assertTrue(running(a));
		// In order and once: the ball came before the stable board, so it is placed and the turn
		// passes on.
		assertEquals(TurnPhase.TRANSITIONING_TO_NEXT_PLAYER, a.gameState.getState());
		// Scores each slot: green (0) adds 1, empty (-1) adds 0, any other colour adds 100. One
		// green slot and eight empty ones give exactly 1, while a stray red placement would push
		// the total past 100.
		int placed = 0;
		for (int p : a.gameState.getCurrentBoard().getPlacement()) {
			placed += p == 0 ? 1 : p == -1 ? 0 : 100;
		}
		assertEquals(1, placed);

		// The task handing the turn to the computer comes while paused, and runs once after.
		run.controller.pause().resume();
		// The 2500 ms let the hand-over task come due while paused; a board that is still not
		// opening shows it was held.
		idle(2500);
		assertFalse(a.gameState.getCurrentBoard().isOpening());
		unpause(a);
		assertTrue(a.gameState.getCurrentBoard().isOpening());
		// A later unpause replays nothing again.
		run.controller.pause().resume();
		unpause(a);
		assertTrue(a.gameState.getCurrentBoard().isOpening());
		// All nine slots at -1 mean the computer's board is still empty after the replay.
		assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1}, a.gameState.getCurrentBoard().getPlacement());
		run.close();
	}

	static void unpause(GameActivity a) {
		a.pauseDialog.findViewById(R.id.dialog_back_button_resume).performClick();
		idle(0);
	}

	@Test
	public void optionsMenuOpensWhatTheMenuScreenButtonsOpen() throws Exception {
		// The three-argument constructor neither idles nor waits for the round; the menu does not
		// need the engine.
		GameRun run = new GameRun(GameRun.launchIntent(), null, null);
		GameActivity a = run.activity;
		RoboMenu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		MenuActivity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
		int[] buttons = {R.id.menu_button_prefs, R.id.menu_button_info, R.id.menu_button_share};
		String[] opens = {MyPreferencesActivity.class.getName(), a.getString(R.string.info_url), Intent.ACTION_SEND};
		assertEquals(3, menu.size());
		// For each item, the intent the game starts must read the same as the one from the
		// matching menu button, and must contain the expected class, URL or action.
		for (int i = 0; i < 3; i++) {
			MenuItem item = menu.getItem(i);
			assertTrue(a.onMenuItemSelected(0, item));
			String fromGame = describe(shadowOf(a).getNextStartedActivity());
			m.findViewById(buttons[i]).performClick();
			assertEquals(describe(shadowOf(m).getNextStartedActivity()), fromGame);
			assertTrue(fromGame, fromGame.contains(opens[i]));
		}
		run.close();
	}

	static String describe(Intent i) {
		// An intent wrapping another under EXTRA_INTENT, as a chooser does, is described with
		// both, so the inner intent is compared as well.
		Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
		return i.toUri(0) + (inner == null ? "" : " > " + inner.toUri(0));
	}

	@Test
	public void recreatedGameKeepsStateWinnerFactoryAndBoardAndStartsPaused() throws Exception {
		GameRun run = GameRun.begin();
		GameActivity a = run.activity;
		// Set-up: the human board lacks one green ball only; the dropped one falls out and wins.
		int[] slots = a.gameState.getCurrentBoard().getSlots();
		int[] placement = a.gameState.getCurrentBoard().getPlacement();
		// All nine slots are copied into placement, then the first green slot is emptied again;
		// the ball dropped from tray 0 fills it and wins.
		System.arraycopy(slots, 0, placement, 0, 9);
		int green = 0;
		while (slots[green] != 0) {
			green++;
		}
		placement[green] = -1;
		dropOut(run);
		until(() -> a.gameState.getState() == TurnPhase.GAME_WON_FINISHED, 20);
		// Set-up: a red ball lies on the (now still) board.
		a.postRunnable(() -> a.renderer.world.createBall(0.5f, 3f, 1, true).setTransform(0.5f, 3f, 0.7f));
		until(() -> a.renderer.world.getBalls().size() == 1, 20);
		run.controller.pause();
		GameTurn before = a.renderer.captureState();
		Bundle saved = new Bundle();
		run.controller.saveInstanceState(saved).stop().destroy();
		// The bundle is written to a Parcel and read back, so the restore sees only what survives
		// parceling.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		saved = parcel.readBundle(GamePauseTest.class.getClassLoader());

		// The two-argument constructor also idles 250 ms, which lets the restored screen show its
		// dialogs.
		GameRun again = new GameRun(a.getIntent(), saved);
		GameActivity b = again.activity;
		until(() -> b.renderer.world != null, 20);
		idle(1000);
		assertTrue(b.pauseDialog.isShowing());
		assertFalse(running(b));
		assertEquals(TurnPhase.GAME_WON_FINISHED, b.gameState.getState());
		assertArrayEquals(slots, b.gameState.getCurrentBoard().getPlacement());
		GameTurn after = b.renderer.captureState();
		assertEquals(1, after.getDrops().size());
		assertEquals(28, after.getTicks().size());
		// Same state, the same drop slots, positions and times, and the same tick delays before
		// and after the restore.
		assertEquals(describe(before), describe(after));

		WinDialog win = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof WinDialog && d.isShowing()) {
				win = (WinDialog) d;
			}
		}
		assertEquals(b.getString(R.string.dialog_win_line1_text_fmt, b.getString(R.string.dialog_win_line1_text_player, 1)),
				text(win, R.id.dialog_win_line1));
		win.findViewById(R.id.dialog_win_button_restart).performClick();
		Intent restart = shadowOf(b).getNextStartedActivity();
		// Index 1 is the one the BeginnerMode in launchIntent was given, carried through the save
		// and the restore.
		BeginnerMode factory = (BeginnerMode) restart.getSerializableExtra("EXTRA_GAME_FACTORY");
		assertEquals(1, factory.getIndex());
		again.close();
	}

	/**
	 * Flattens a turn into a single string so that one assertEquals reports any difference; the
	 * drops and ticks arrive as Objects and are cast here.
	 */
	static String describe(GameTurn turn) {
		StringBuilder s = new StringBuilder(String.valueOf(turn.getState()));
		for (Object o : turn.getDrops()) {
			DropEvent drop = (DropEvent) o;
			s.append(" ball ").append(drop.slot).append(' ').append(drop.position.x).append(' ')
					.append(drop.position.y).append(' ').append(drop.time);
		}
		for (Object o : turn.getTicks()) {
			s.append(" lever ").append(((TickEvent) o).delay);
		}
		return s.toString();
	}
}
