/*
 * Touch handler on a lower tray that lets the player drag its ball onto the scoreboard. Down
 * selects this tray if dragging is allowed and the tray holds a ball. Move reports the finger's
 * screen y to the overlay. Up finds the scoreboard slot under the finger. If that slot matches, up
 * places the ball, writes it into the current board's placement and removes it from the tray;
 * otherwise it signals a negative event.
 */
package com.melnetor.fruitrush;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class BoardDragTouchListener implements View.OnTouchListener {
	final GameActivity activity;

	private int[] loc;

	private int cidx;

	public BoardDragTouchListener(GameActivity activity, int cidx) {
		this.activity = activity;
		this.loc = new int[2];
		this.cidx = cidx;
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.canDragLowerTray() && activity.hasLowerBall(cidx)) {
				activity.selectedLowerTray = cidx;
				activity.scoreBoardOverlay.setCurrentDragCidx(cidx);
			}
		} else if (activity.selectedLowerTray >= 0
				&& event.getAction() == MotionEvent.ACTION_UP) {
			v.getLocationOnScreen(loc);
			// dy converts a y in this view's coordinates into scoreboard coordinates. For example,
			// a view top at 800 and a scoreboard top at 200 give dy 600, so a touch y of 50
			// becomes 650.
			int dy = loc[1];
			activity.scoreBoard.getLocationOnScreen(loc);
			dy -= loc[1];
			BallView bv = null;
			int index = -1;
			// find the scoreboard slot under the release point
			for (int k = 0; k < 9; k++) {
				Rect r = new Rect((int) event.getX(), (int) event.getY() + dy, (int) event.getX(),
						(int) event.getY() + dy);
				View child = activity.scoreBoard.getChildAt(k);
				activity.scoreBoard.offsetRectIntoDescendantCoords(child, r);

				// Only the vertical position is tested, so a release anywhere along a slot's
				// height counts. The scan stops at the first of the nine children that contains
				// the point.
				if (r.bottom >= 0 && r.bottom <= child.getHeight()) {
					bv = (BallView) child;
					index = k;
					break;
				}
			}
			if (bv != null && bv.isMatching(activity.selectedLowerTray )) {
				bv.setBallValue(activity.selectedLowerTray);
				activity.gameState.getCurrentBoard().getPlacement()[index] = activity.selectedLowerTray;
				activity.removeLowerBall(activity.selectedLowerTray);
				activity.onTrayDropped();
			} else {
				activity.app.onNegativeEvent();
			}
			activity.scoreBoardOverlay.reset();
			activity.selectedLowerTray = -1;
			activity.dropView.setCurrentDragCidx(-1);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.selectedLowerTray = -1;
			activity.scoreBoardOverlay.setCurrentDragCidx(-1);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			v.getLocationOnScreen(loc);
			activity.scoreBoardOverlay.setCurrentDragY(0f + event.getY() + loc[1]);
		}

		// Returning true consumes the down event, so this view keeps receiving the move and up
		// events of the same gesture.
		return true;
	}
}
