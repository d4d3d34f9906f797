/*
 * Non-cancelable end-of-game dialog with a result line and two buttons. Restart restarts the game
 * and choose closes it. Texts use the application typeface over a tiled stripe background, and
 * showResult fills in the result line from a board.
 */
package com.melnetor.fruitrush;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnetor.fruitrush.game.Board;
import com.melnetor.vruitrushdemo.R;

public class WinDialog extends Dialog {

	private TextView messageView;

	public WinDialog(final GameActivity gameActivity) {
		super(gameActivity, android.R.style.Theme_Dialog);
		// Has to come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_win);
		messageView = (TextView) findViewById(R.id.dialog_win_line1);
		Button restart = (Button) findViewById(R.id.dialog_win_button_restart);
		Button choose = (Button) findViewById(R.id.dialog_win_button_choose);

		messageView.setTypeface(gameActivity.app.getTypeface());
		restart.setTypeface(gameActivity.app.getTypeface());
		choose.setTypeface(gameActivity.app.getTypeface());
		restart.setOnClickListener(new WinRestartClickListener(this,
				gameActivity));

		choose.setOnClickListener(new WinChooseClickListener(this, gameActivity));
		final View mainView = findViewById(R.id.dialog_win_main);

		mainView.setBackgroundDrawable(createBackground(gameActivity));
	}

	private Drawable createBackground(GameActivity gameActivity) {
		Bitmap bitmap = gameActivity.app.getStripesBitmap(gameActivity);
		
       BitmapDrawable bd = new BitmapDrawable(bitmap);
       bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return bd;
	}

	/**
	 * Picks the winner text from the board. An opening board gets the computer string. Otherwise
	 * the player string gets the zero-based index plus one, so index 1 reads as player 2. That
	 * text then fills the result format string.
	 */
	public void showResult(Board b) {
		String player = (b.isOpening() ? getContext().getString(
				R.string.dialog_win_line1_text_computer) : getContext()
				.getString(R.string.dialog_win_line1_text_player,
						b.getIndex() + 1));
		messageView.setText(getContext().getString(
				R.string.dialog_win_line1_text_fmt, player));
	}
}
