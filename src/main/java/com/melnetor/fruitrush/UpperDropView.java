/*
 * A TextView that also draws a row of six holes between minMaxX[0] and minMaxX[1], plus a ball
 * being dragged horizontally above them. setApplication must run before the first draw, because it
 * supplies holePaint. onSizeChanged derives the ball radius as width / 22 and the hole radius as
 * 1.15 times that. setCurrentDragCidx chooses the ball, or clears it with -1. setCurrentDragX
 * converts a screen x to local coordinates and caps it.
 */
package com.melnetor.fruitrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnetor.vruitrushdemo.R;

public class UpperDropView extends TextView {

    private Paint borderPaint;
    private Paint holePaint;

    private int dragRadius = 10;
    private float dragX;
    private float centerY;

    /**
     * Two values, the minimum and maximum x. While it is null, no holes are drawn and
     * setCurrentDragX ignores input.
     */
    private float[] minMaxX;

    private Bitmap dragBitmap;

    private MyApplication application;

    private float holeRadius = 10;

    private int[] locationOnScreen = new int[2];
    private int currentDragIndex = -1;

    public UpperDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.udv_hole_border));
        // 1.5 dp; at density 2 that is a 3 px stroke.
        float strokeWidth = 1.5f * getContext().getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(strokeWidth);  
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    private void drawHole(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, holeRadius, holePaint);
        canvas.drawCircle(x, y, holeRadius, borderPaint);
    }


    public float getDragX() {
        return dragX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(minMaxX != null) {
            for(int i=0; i<6; i++) {
                // Holes are spaced by a sixth of the range from its left end. With min 0, max 600
                // and hole radius 31, x = 33, 133, …, 533.
                float x = 2 + holeRadius + minMaxX[0] + i/6f*(minMaxX[1] - minMaxX[0]);
                drawHole(canvas, x, centerY);
            }
        }

        if(currentDragIndex >= 0) {
            // Any x below 10 hides the ball, including the -1 set when dragging is cleared.
            if(dragX >= 10) {
                canvas.drawBitmap(dragBitmap, dragX - dragRadius, centerY - dragRadius, null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(w > 0) {
			// A width of 660 gives dragRadius 30 and holeRadius 34.5. Bitmaps fetched before a
			// resize keep their old size.
			dragRadius = (int) (w / 22f);
            centerY = h / 2;
            
            holeRadius = dragRadius * 1.15f;
		}
    }

    public void setApplication(MyApplication application) {
        this.application = application;
        holePaint = application.getDarkPaint(getContext());
    }

    public void setCurrentDragCidx(int cidx) {
        currentDragIndex = cidx;
        if(currentDragIndex == -1) {
            dragX = -1f;
        }else{
        	// The radius passed here sets the bitmap size, 2 * dragRadius square, matching the
        	// offsets used in onDraw.
        	dragBitmap = application.getBallBitmap(getContext(), cidx, dragRadius, false);
        }
    	invalidate();
    }

    /**
     * Only the upper bound is enforced: with max 600, dragX is at most 590.
     */
    public void setCurrentDragX(float x) {
        getLocationOnScreen(locationOnScreen);
        float localX = x - locationOnScreen[0];
        if(minMaxX != null) {
            dragX = localX;
	        if(dragX > minMaxX[1] - 10) {
	            dragX = minMaxX[1] - 10;
	        }
	
	        invalidate();
        }
    }

    public void setMinMaxX(float[] minMax) {
        minMaxX = minMax;
        invalidate();
    }
}
