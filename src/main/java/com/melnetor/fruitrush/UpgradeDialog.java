/*
 * Non-cancelable upgrade prompt with a title line and two buttons. The market button dismisses the
 * dialog and asks the application to open the market page. The close button only dismisses.
 * Callers set the title with setMessage and may relabel the close button. All texts use the
 * application typeface over a tiled stripe background.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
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

public class UpgradeDialog extends Dialog {

	private TextView titleView;

	/**
	 * Kept as a field, unlike the market button, so setCloseButtonText can change its label after
	 * construction.
	 */
	Button closeButton;

	public UpgradeDialog(final Activity activity, final MyApplication application) {
		super(activity, android.R.style.Theme_Dialog);
		// Has to come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_upgrade);
		titleView = (TextView) findViewById(R.id.dialog_upgrade_line1);
		
		Button marketButton = (Button) findViewById(R.id.dialog_upgrade_button_market);

		closeButton = (Button) findViewById(R.id.dialog_upgrade_button_close);

		titleView.setTypeface(application.getTypeface());
		marketButton.setTypeface(application.getTypeface());
		closeButton.setTypeface(application.getTypeface());
		
		marketButton.setOnClickListener(new UpgradeMarketClickListener(this, application, activity));
		
		closeButton.setOnClickListener(new UpgradeCloseClickListener(this));
		
		final View mainView = findViewById(R.id.dialog_win_main);

		mainView.setBackgroundDrawable(createBackground(application));
	}

	private Drawable createBackground(MyApplication application) {
		// Takes the stripe bitmap through the application context rather than the activity passed
		// in.
		Bitmap bitmap = application.getStripesBitmap(application.getApplicationContext());
		
       BitmapDrawable bd = new BitmapDrawable(bitmap);
       bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return bd;
	}

	public void setMessage(String string) {
		titleView.setText(string);
	}

	public void setCloseButtonText(String string) {
		closeButton.setText(string);
		
	}
}
