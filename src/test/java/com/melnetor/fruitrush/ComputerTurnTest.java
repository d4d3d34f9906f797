package com.melnetor.fruitrush;

import static com.melnetor.fruitrush.GameRun.idle;
import static com.melnetor.fruitrush.GameRun.text;
import static com.melnetor.fruitrush.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.melnetor.fruitrush.ai.MoveSearchTask;
import com.melnetor.fruitrush.body.BallBody;
import com.melnetor.fruitrush.game.AbstractGame;
import com.melnetor.fruitrush.game.Board;
import com.melnetor.fruitrush.game.TurnPhase;
import com.melnetor.vruitrushdemo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComputerTurnTest {
	GameRun run;
	GameActivity a;
	AbstractGame game;

	void begin() {
		run = GameRun.begin();
		a = run.activity;
		game = a.gameState;
	}

	@After
	public void close() {
		if (run != null) {
			run.close();
		}
	}

	/**
	 * Waits up to 10 s for the computer's turn to begin, then returns its search task.
	 */
	MoveSearchTask thinking() {
		until(() -> game.getState() == TurnPhase.COMPUTER_PLAYER_THINKING, 10);
		return a.computerTurnTask;
	}

	/** Waits until the computer's ball is released and taken from its upper tray. */
	void released() {
		// 44 is the three upper trays of 15 each (45) less the one released ball.
		until(() -> game.getState() == TurnPhase.BALL_DROP_SIMULATING && tray() == 44, 20);
	}

	String label() {
		return run.text(R.id.view_player_number);
	}

	int tray() {
		return game.trayCounts[0] + game.trayCounts[1] + game.trayCounts[2];
	}

	@Test
	public void computerSearchesDropsItsMoveAndPassesTheTurnBack() throws Exception {
		begin();
		long start = System.currentTimeMillis();
		// The human's turn ends with the task advanceToNextPlayer posts; its flip starts the computer's.
		a.mHandler.post(new BoardResetTask(a));
		MoveSearchTask task = thinking();
		Board board = game.getCurrentBoard();
		assertTrue(board.isOpening());
		assertEquals("P:A", label());
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast.isShowing());
		assertEquals(a.getString(R.string.msg_computer_thinking), text(toast, R.id.dialog_win_line1));
		assertEquals(AsyncTask.Status.RUNNING, task.getStatus());

		released();
		// The release must come no sooner than 2 s after the turn was handed over.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		int[] move = task.get();
		assertFalse(toast.isShowing());
		// The tray the move names held 15 and has given up the released ball.
		assertEquals(14, game.trayCounts[move[0]]);
		// The six simulated drops happened in worlds of their own: only the real ball is here.
		assertEquals(1, a.renderer.world.getBalls().size());
		// The released ball's id equals the tray index of the chosen move.
		assertEquals(move[0], ((BallBody) a.renderer.world.getBalls().get(0).getUserData()).getId());

		// Where the computer's ball lands is up to chance; a ball the board's world creates just
		// above the ground falls out at once, so the turn has a lower ball for slot 0 to place.
		run.lowerBall(board.getSlots()[0]);
		until(() -> game.getState() == TurnPhase.BALL_DROP_WAITING, 40);
		assertEquals(board.getSlots()[0], board.getPlacement()[0]);
		assertEquals("P:1", label());
		// Nothing is left pending once the turn has passed back to the human.
		assertEquals(0, game.pending[0] + game.pending[1] + game.pending[2]);
	}

	@Test
	public void computerTakesTheColourOfItsLastSlotAndWins() throws Exception {
		begin();
		// The computer's board (made current by nextBoard) lacks only its last slot; the end of the
		// board's flip then starts its turn as the game does.
		game.nextBoard();
		Board board = game.getCurrentBoard();
		// Slots 0 to 7 are placed as the pattern asks; slot 8 stays empty.
		System.arraycopy(board.getSlots(), 0, board.getPlacement(), 0, 8);
		int c = board.getSlots()[8];
		new GameAnimationListener(a).onAnimationEnd(null);
		MoveSearchTask task = thinking();

		released();
		// Only slot 8's colour can still be placed, so the search must pick it.
		assertEquals(c, task.get()[0]);
		assertEquals(14, game.trayCounts[c]);
		run.lowerBall(c);
		until(() -> game.getState() == TurnPhase.GAME_WON_FINISHED, 30);
		assertTrue(board.isFilled());
		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win instanceof WinDialog && win.isShowing());
		assertEquals("The computer won!", text(win, R.id.dialog_win_line1));
	}

	@Test
	public void closingWhileTheComputerThinksCancelsTheSearch() throws Exception {
		begin();
		a.mHandler.post(new BoardResetTask(a));
		MoveSearchTask task = thinking();
		// Back reaches the activity through the thinking toast; then the exit dialog's close.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.exitDialog.findViewById(R.id.dialog_back_button_close).performClick();
		assertTrue(a.isFinishing());
		// Cancellation is checked only after the screen has been destroyed.
		run.close();
		assertTrue(task.isCancelled());
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10);
		// 3 s of looper time lets any delayed turn-ending runnable come due before the list is
		// checked.
		idle(3000);
		for (Object r : a.pendingRunnables) {
			assertFalse(r instanceof FinishTurnRunnable);
		}
		// The cancelled search released no ball, so all 45 stay in the upper trays.
		assertEquals(45, tray());
	}
}
