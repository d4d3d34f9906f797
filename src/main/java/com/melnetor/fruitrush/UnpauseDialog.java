/*
 * A BackDialog whose first line is replaced with the unpause text, keeping the same resume and
 * close buttons.
 */
package com.melnetor.fruitrush;

import com.melnetor.vruitrushdemo.R;

public class UnpauseDialog extends BackDialog {

	public UnpauseDialog(final GameActivity gameActivity) {
		super(gameActivity);


		line1.setText(R.string.dialog_unpause_text);
	}

}
