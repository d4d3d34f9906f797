/*
 * Robolectric tests of the menu screen, each run against a fresh MenuActivity that setup() has
 * taken through create, start and resume. The click helper presses one button and returns the
 * Intent the activity then started, and most tests check only that Intent's action, target and
 * extras. The first test instead checks the tiled stripes background and that every text uses the
 * app's typeface, and the last that Close finishes the menu without starting anything.
 */
package com.melnetor.fruitrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.melnetor.vruitrushdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	MenuActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	Intent click(int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest unread Intent off the shadow's queue, or gives
		// null when the click started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsHeadlineAndButtonsInTheAppFontOverTiledStripes() {
		BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.menu_frame).getBackground();
		// assertSame passes only if the app returns the very Bitmap object the background holds,
		// so getStripesBitmap must hand out one shared instance.
		assertSame(activity.app.getStripesBitmap(activity), background.getBitmap());
		assertEquals(Shader.TileMode.REPEAT, background.getTileModeX());
		assertEquals(Shader.TileMode.REPEAT, background.getTileModeY());
		int[] texts = {R.id.menu_headline, R.id.menu_button_prefs, R.id.menu_button_info, R.id.menu_button_share,
				R.id.menu_button_upgrade, R.id.menu_button_close};
		for (int id : texts) {
			assertSame(activity.app.getTypeface(), ((TextView) activity.findViewById(id)).getTypeface());
		}
	}

	@Test
	public void settingsOpensThePreferences() {
		assertEquals(MyPreferencesActivity.class.getName(), click(R.id.menu_button_prefs).getComponent().getClassName());
	}

	@Test
	public void infoOpensTheInfoAddress() {
		Intent info = click(R.id.menu_button_info);
		assertEquals(Intent.ACTION_VIEW, info.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.info_url)), info.getData());
	}

	@Test
	public void shareOffersTheMarketLinkAsText() {
		Intent chooser = click(R.id.menu_button_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.app_sharing_chooser_title),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_sharing_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share link uses the running package name, while upgradeOpensTheMarketPage expects a
		// fixed id, so the two tests pin different targets.
		String link = "market://details?id=" + activity.getPackageName();
		assertEquals(activity.getString(R.string.app_sharing_text_fmt, link), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void upgradeOpensTheMarketPage() {
		Intent market = click(R.id.menu_button_upgrade);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.melnetor.fruitrush"), market.getData());
	}

	@Test
	public void closeFinishesTheMenu() {
		// Close starts nothing, so click gives null here.
		assertNull(click(R.id.menu_button_close));
		assertTrue(activity.isFinishing());
	}
}
