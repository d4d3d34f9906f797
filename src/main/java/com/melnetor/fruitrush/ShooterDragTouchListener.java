/*
 * Touch handler on an upper tray that lets the player aim and drop a ball. Down selects this tray
 * if a drop is allowed and the tray holds a ball. Move tracks the finger's screen x in dropView.
 * Up drops the selected ball at dropView's drag x. Cancel clears the selection without dropping.
 */
package com.melnetor.fruitrush;

import android.view.MotionEvent;
import android.view.View;

public class ShooterDragTouchListener implements View.OnTouchListener {
	final GameActivity activity;

	private int[] loc;
	private int cidx;

	public ShooterDragTouchListener(GameActivity activity, int cidx) {
		this.activity = activity;
		this.loc = new int[2];
		this.cidx = cidx;
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.canDropBall() && activity.hasUpperBall(cidx)) {
				activity.resumeGraphics();
				v.getLocationOnScreen(loc);
				activity.selectedUpperTray = cidx;
				activity.dropView.setCurrentDragCidx(cidx);
				// Adding the view's screen x turns the view-relative touch x into a screen x; for
				// example, a touch at 30 in a view at 400 gives 430.
				activity.dropView.setCurrentDragX(0.0f + event.getX() + loc[0]);
			}
		} else if (activity.selectedUpperTray >= 0
				&& event.getAction() == MotionEvent.ACTION_UP) {
			activity.dropBall(activity.dropView.getDragX(), activity.selectedUpperTray);
			activity.selectedUpperTray = -1;
			activity.dropView.setCurrentDragCidx(-1);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.selectedUpperTray = -1;
			activity.dropView.setCurrentDragCidx(-1);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			v.getLocationOnScreen(loc);
			activity.dropView.setCurrentDragX(0.0f + event.getX() + loc[0]);
		}

		return true;
	}
}
