/*
 * Plain JUnit tests of TrayGame's scoring and ball placement on one fixed nine-slot board whose
 * slot colours are {1, 2, 1, 1, 0, 2, 1, 1, 2}. game() returns a TrayGame whose isWinnable is
 * fixed by the argument; when true, balls go only into the first empty slot. pending holds ball
 * counts per colour.
 */
package com.melnetor.fruitrush.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the computer's choice rests on; they run without Android. */
public class RulesTest {
	/**
	 * Marks an empty placement slot.
	 */
	static final int E = -1;

	static TrayGame game(boolean winnable) {
		TrayGame game = new TrayGame(1, null) {
			@Override
			public boolean isWinnable() {
				return winnable;
			}
		};
		game.getCurrentBoard().slots = new int[] {1, 2, 1, 1, 0, 2, 1, 1, 2};
		return game;
	}

	@Test
	public void scoreMoveWinsOutrightElseTenPerFittingBallElseOpenSlots() {
		TrayGame game = game(false);
		int[] placement = game.getCurrentBoard().placement;
		// {3, 2, 1} means three colour-0, two colour-1 and one colour-2 ball; only 1, 2 and 1 of
		// them fit open slots, so 10 × 4 = 40.
		assertEquals(40, game.scoreMove(0, new int[] {3, 2, 1}));
		// With no balls the score is the open slots of colour 1, slots 0, 2, 3, 6 and 7, so 5;
		// filling slot 0 leaves 4.
		assertEquals(5, game.scoreMove(1, new int[] {0, 0, 0}));
		placement[0] = 1;
		assertEquals(4, game.scoreMove(1, new int[] {0, 0, 0}));
		System.arraycopy(game.getCurrentBoard().slots, 0, placement, 0, 8);
		// Slots 0-7 now hold their colours, so one colour-2 ball completes slot 8 and wins.
		assertEquals(Integer.MAX_VALUE, game.scoreMove(2, new int[] {0, 0, 1}));
		assertEquals(0, game.scoreMove(0, new int[] {2, 0, 0}));
		assertEquals(1, game.scoreMove(2, new int[] {0, 0, 0}));
		// scoring tries placements on copies only
		assertEquals(E, placement[8]);
		assertEquals(0, game(true).scoreMove(2, new int[] {0, 0, 3}));
	}

	@Test
	public void pendingBallsArePlacedOnFittingSlotsAndWinnableStopsAtTheFirstGap() {
		TrayGame game = game(false);
		game.pending = new int[] {1, 0, 1};
		assertTrue(game.hasPlayableSlot());
		game.placePending();
		assertArrayEquals(new int[] {E, 2, E, E, 0, E, E, E, E}, game.getCurrentBoard().placement);
		assertArrayEquals(new int[] {0, 0, 0}, game.pending);
		game.pending[0] = 1;
		assertFalse(game.hasPlayableSlot());

		TrayGame winnable = game(true);
		winnable.pending = new int[] {1, 0, 1};
		assertFalse(winnable.hasPlayableSlot());
		winnable.placePending();
		assertArrayEquals(new int[] {1, 0, 1}, winnable.pending);
		winnable.pending = new int[] {0, 2, 0};
		assertTrue(winnable.hasPlayableSlot());
		winnable.placePending();
		// One colour-1 ball fills slot 0; the next gap, slot 1, wants colour 2, so the second
		// colour-1 ball stays pending.
		assertArrayEquals(new int[] {1, E, E, E, E, E, E, E, E}, winnable.getCurrentBoard().placement);
		assertArrayEquals(new int[] {0, 1, 0}, winnable.pending);
		assertFalse(winnable.hasPlayableSlot());
	}

	@Test
	public void pendingBallsGoBackToTheTrayWhichLimitsTheDrops() {
		TrayGame game = game(false);
		game.pending = new int[] {1, 2, 3};
		assertTrue(game.hasPendingDrops());
		game.applyPending();
		assertArrayEquals(new int[] {16, 17, 18}, game.trayCounts);
		assertArrayEquals(new int[] {0, 0, 0}, game.pending);
		assertFalse(game.hasPendingDrops());
		game.trayCounts[1] = 0;
		// An empty tray refuses a drop, but a non-zero board count of that colour allows it again.
		assertFalse(game.canDropInto(1));
		game.getCurrentBoard().counts[1] = 1;
		assertTrue(game.canDropInto(1));
	}

	@Test
	public void boardIsFilledOnlyWhenEverySlotHoldsItsColour() {
		TrayGame game = game(false);
		Board board = game.getCurrentBoard();
		System.arraycopy(board.slots, 0, board.placement, 0, 8);
		assertFalse(board.isFilled());
		board.placement[8] = 1;
		assertFalse(game.isBoardComplete());
		board.placement[8] = 2;
		assertTrue(board.isFilled());
		assertTrue(game.isBoardComplete());
	}
}
