/*
 * Draws the ball being dragged vertically over the scoreboard. setup supplies the application and
 * the ball radius. setCurrentDragCidx chooses the ball, or clears it with -1, and setCurrentDragY
 * turns a screen y into a clamped local position. setup must run before setCurrentDragCidx is
 * given an index of 0 or more, because that path reads application.
 */
package com.melnetor.fruitrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ScoreBoardOverlayView extends View {

    private MyApplication application;

    private Bitmap dragBitmap;

	private float dragY;

    /**
     * -1 means nothing is being dragged. Together with dragY of -1, it suppresses drawing.
     */
    private int currentDragIndex = -1;

	private int dragSize;

    private int[] locationOnScreen = new int[2];

    private float centerX;

    public ScoreBoardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragY = -1;
    }

	public void reset() {
		currentDragIndex = -1;
		dragY = -1;
		invalidate();
	}

	public void setup(MyApplication application, int dragSize) {
        this.application = application;
        this.dragSize = dragSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(currentDragIndex >= 0 && dragY >= 0) {
            // dragSize is used as the radius, so the bitmap is 2 * dragSize wide; subtracting
            // dragSize centres it on (centerX, dragY).
            canvas.drawBitmap(dragBitmap, centerX - dragSize, dragY - dragSize, null);
        }
    }

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(w > 0) {
			// Integer division: a width of 301 gives 150.
			centerX = w/2;
            
		}
    }

    public void setCurrentDragCidx(int cidx) {
        currentDragIndex = cidx;
        if(currentDragIndex == -1) {
            dragY = -1;
        }else{
            dragBitmap = application.getBallBitmap(getContext(), cidx, dragSize, false);
        }
        invalidate();
    }

    public void setCurrentDragY(float y) {
        getLocationOnScreen(locationOnScreen);
        dragY = y - locationOnScreen[1];

        // Converts to view coordinates, then clamps to half the size from either edge. With
        // dragSize 20 and height 300, dragY stays within 10..290.
        int halfDragSize = dragSize/2;
        if(dragY < halfDragSize) {
            dragY = halfDragSize;
        } else if(dragY > getHeight() - halfDragSize) {
            dragY = getHeight() - halfDragSize;
        }

        invalidate();
    }
}
