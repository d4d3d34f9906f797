/*
 * Full-screen, translucent, non-cancelable dialog that shows one message in the application
 * typeface. While it is open it handles keys for the activity: menu opens the activity's options
 * menu, back calls the activity's onBackPressed, and other keys get normal dialog handling.
 */
package com.melnetor.fruitrush;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melnetor.vruitrushdemo.R;

public class ToastDialog extends Dialog {

	private TextView messageView;
	private GameActivity activity;

	public ToastDialog(final GameActivity gameActivity) {
		super(gameActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activity = gameActivity;
		setCancelable(false);
		setContentView(R.layout.dialog_toast);
		messageView = (TextView) findViewById(R.id.dialog_win_line1);

		messageView.setTypeface(gameActivity.app.getTypeface());
	}

	public void setMessage(String string) {
		messageView.setText(string);

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and back report handled without calling super, so the dialog's own default handling
        // never sees them.
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_MENU ) {
            activity.openOptionsMenu();
        }
        else if ( keyCode == KeyEvent.KEYCODE_BACK) {
        	activity.onBackPressed() ;

        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result ;
    }
}
