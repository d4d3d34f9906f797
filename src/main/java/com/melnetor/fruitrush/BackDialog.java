/*
 * Modal dialog with one text line and two buttons, all in the application typeface, over a tiled
 * stripe background. Resume only dismisses it, while close sets exitRequested and finishes the
 * activity. It is not cancelable, so one of those two buttons has to close it.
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

import com.melnetor.vruitrushdemo.R;

public class BackDialog extends Dialog {

	protected TextView line1;
	/**
	 * BackDismissListener reads this flag when the dialog closes; false means play resumes.
	 */
	protected boolean exitRequested = false;

	public BackDialog(final GameActivity gameActivity) {
		super(gameActivity, android.R.style.Theme_Dialog);
		// Has to come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_back);
		line1 = (TextView) findViewById(R.id.dialog_back_line1);
		
		Button close = (Button) findViewById(R.id.dialog_back_button_close);
		Button resume = (Button) findViewById(R.id.dialog_back_button_resume);

		line1.setTypeface(gameActivity.app.getTypeface());
		close.setTypeface(gameActivity.app.getTypeface());
		resume.setTypeface(gameActivity.app.getTypeface());
		
		resume.setOnClickListener(new BackResumeClickListener(this));
		
		close.setOnClickListener(new BackCloseClickListener(this, gameActivity));
		
		final View mainView = findViewById(R.id.dialog_back_main);
		mainView.setBackgroundDrawable(createBackground(gameActivity));
	}

	private Drawable createBackground(GameActivity gameActivity) {
		Bitmap bitmap = gameActivity.app.getStripesBitmap(gameActivity);
		
      // REPEAT on both axes tiles the stripe bitmap across the whole view instead of stretching
      // one copy.
      BitmapDrawable background = new BitmapDrawable(bitmap);
       background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return background;
	}
}
