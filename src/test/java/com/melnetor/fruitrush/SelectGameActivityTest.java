/*
 * Robolectric tests of the game selection screen: its fruit background and font, the rules
 * dialogs, the blocked-player and blocked-game upgrade dialogs, and starting a game or the menu.
 * Each test starts from a fresh SelectGameActivity. click presses a view, runs the main looper and
 * returns the last dialog shown, and started polls for the next started Intent, since a game is
 * started off the main thread. The beginner test also drives the activity's controller through a
 * stop and restart and rewrites the first-start preference to reach the nag dialog.
 */
package com.melnetor.fruitrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.vruitrushdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectGameActivityTest {
	/**
	 * Game buttons that this build blocks; LOCKED[3] is also the one whose dialog is used for the
	 * market button.
	 */
	static final int[] LOCKED = {R.id.button_game_beginner_directional, R.id.button_game_standard,
			R.id.button_game_standard_directional, R.id.button_game_expert_a};
	ActivityController<SelectGameActivity> controller;
	Intent game;
	SelectGameActivity activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(SelectGameActivity.class).setup();
		activity = controller.get();
	}

	static void idle() {
		// Runs every task queued on the main looper, such as dialogs shown or spinner callbacks
		// posted by a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Dialog click(int id) {
		activity.findViewById(id).performClick();
		idle();
		// This is the last dialog shown in the test, not necessarily one this click opened.
		return ShadowDialog.getLatestDialog();
	}

	String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Idles the looper until an activity is started (a game is started from a background thread). */
	String started() throws InterruptedException {
		Intent intent = null;
		// Up to 1000 rounds of a 10 ms sleep, roughly 10 s, before assertNotNull fails.
		for (int i = 0; i < 1000 && intent == null; i++) {
			idle();
			Thread.sleep(10);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull("no activity started", intent);
		// Kept so the beginner test can read the game factory extra.
		game = intent;
		return intent.getComponent().getClassName();
	}

	/** Every text of the screen, the spinner's chosen entry too. */
	void assertAppFont(View view) {
		if (view instanceof TextView) {
			assertSame(activity.application.getTypeface(), ((TextView) view).getTypeface());
		}
		// For a view that is not a ViewGroup the loop condition is false at once, so leaves end
		// the recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			assertAppFont(((ViewGroup) view).getChildAt(i));
		}
	}

	@Test
	public void opensOverFruitsInTheAppFontWithOnePlayer() {
		View frame = activity.findViewById(R.id.selectgame_frame);
		assertTrue(frame.getBackground() instanceof FruitBackgroundDrawable);
		// Drawing into a 480 × 800 bitmap only checks that the drawable draws without throwing.
		frame.getBackground().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertAppFont(frame);
		String[] players = activity.getResources().getStringArray(R.array.num_players);
		assertEquals(players.length, activity.playerSpinner.getCount());
		for (int i = 0; i < players.length; i++) {
			assertEquals(players[i], activity.playerSpinner.getItemAtPosition(i));
		}
		assertEquals("1", ((TextView) activity.playerSpinner.getSelectedView()).getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachRulesButtonShowsItsGameRulesUntilClosed() {
		// Each row: rules button id, expected title string, expected first rules line string.
		int[][] rules = {
				{R.id.button_game_beginner_rules, R.string.selectgame_game_beginner, R.string.selectgame_rules_beginner},
				{R.id.button_game_beginner_directional_rules, R.string.selectgame_game_beginner_directional,
						R.string.selectgame_rules_beginner_directional},
				{R.id.button_game_standard_rules, R.string.selectgame_game_standard, R.string.selectgame_rules_standard},
				{R.id.button_game_standard_directional_rules, R.string.selectgame_game_standard_directional,
						R.string.selectgame_rules_standard_directional},
				{R.id.button_game_expert_rules, R.string.selectgame_game_expert, R.string.selectgame_rules_expert}};
		for (int[] r : rules) {
			Dialog dialog = click(r[0]);
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(r[1]), shadowOf(dialog).getTitle().toString());
			assertEquals(activity.getString(r[2]), text(dialog, R.id.dialog_rules_line1));
			dialog.findViewById(R.id.dialog_rules_button_close).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void morePlayersShowPlayerBlockedDialogAndOnePlayerAgain() {
		// What the spinner's drop-down does when the user picks its third entry.
		activity.playerSpinner.setSelection(2);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.dialog_upgrade_line1_player_blocked),
				text(dialog, R.id.dialog_upgrade_line1));
		// The third entry is refused and the spinner goes back to the first entry, one player.
		assertEquals(0, activity.playerSpinner.getSelectedItemPosition());
	}

	@Test
	public void lockedGamesShowGameBlockedDialogWithMarketAndClose() {
		for (int id : LOCKED) {
			Dialog dialog = click(id);
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.dialog_upgrade_line1_game_blocked),
					text(dialog, R.id.dialog_upgrade_line1));
			assertEquals(activity.getString(R.string.close), text(dialog, R.id.dialog_upgrade_button_close));
			dialog.findViewById(R.id.dialog_upgrade_button_close).performClick();
			assertFalse(dialog.isShowing());
		}
		// None of the four Close presses started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = click(LOCKED[3]);
		dialog.findViewById(R.id.dialog_upgrade_button_market).performClick();
		idle();
		assertFalse(dialog.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.melnetor.fruitrush"), market.getData());
	}

	@Test
	public void beginnerStartsGameAfterTheNagOnceDue() throws Exception {
		View main = activity.findViewById(R.id.selectgame_main);
		View loading = activity.findViewById(R.id.selectgame_loading);
		click(R.id.button_game_beginner);
		assertEquals(View.GONE, main.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(GameActivity.class.getName(), started());
		// The factory travels in the Intent as a Serializable under EXTRA_GAME_FACTORY; it must be
		// BeginnerMode with index 1.
		GameFactory factory = (GameFactory) game.getSerializableExtra("EXTRA_GAME_FACTORY");
		assertTrue(factory instanceof BeginnerMode);
		assertEquals(1, factory.getIndex());
		View expert = activity.findViewById(R.id.button_game_expert_a);
		// The built game's strategy must be the same object as the game type held by the expert
		// button's listener.
		assertSame(((GameTypeClickListener) shadowOf(expert).getOnClickListener()).gameType,
				factory.build().getStrategy());
		// After a stop and restart the selection screen shows again, with the loading view
		// INVISIBLE rather than GONE.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.INVISIBLE, loading.getVisibility());

		// A first start three days ago, written as onCreate writes it (before it registers its listener,
		// which reads every key as a boolean); the app reads it only in onCreate, so that runs again.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		prefs.unregisterOnSharedPreferenceChangeListener(activity.application);
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms, three days before now; the final long factor
		// makes the product a long.
		prefs.edit().putLong("PREF_FIRST_START", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
		activity.application.onCreate();
		Dialog nag = click(R.id.button_game_beginner);
		assertEquals(activity.getString(R.string.dialog_upgrade_line1_game_nag), text(nag, R.id.dialog_upgrade_line1));
		assertEquals(activity.getString(R.string.dialog_upgrade_button_continue),
				text(nag, R.id.dialog_upgrade_button_close));
		assertEquals(View.VISIBLE, main.getVisibility());
		// With the nag showing, the screen stays visible and no game has started yet.
		assertNull(shadowOf(activity).getNextStartedActivity());
		nag.findViewById(R.id.dialog_upgrade_button_close).performClick();
		assertFalse(nag.isShowing());
		// The Continue button, which shares the close button's id, dismisses the nag and starts
		// the game.
		assertEquals(GameActivity.class.getName(), started());
	}

	@Test
	public void menuButtonAndMenuKeyOpenTheMenu() throws Exception {
		click(R.id.button_menu);
		assertEquals(MenuActivity.class.getName(), started());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Both the down and the up event are sent, as a real key press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(MenuActivity.class.getName(), started());
	}
}
