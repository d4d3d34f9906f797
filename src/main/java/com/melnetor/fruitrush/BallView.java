/*
 * Draws one circular slot as a stroked ring in one of three colors, sized from the given radius. A
 * slot with a value of zero or more draws a ball bitmap fetched from MyApplication, and a disabled
 * empty slot draws a cross. isMatching tells whether a ball of a given color could still go into
 * this slot, and setBallValue fills it and asks for a redraw.
 */
package com.melnetor.fruitrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.melnetor.vruitrushdemo.R;

public class BallView extends View {
    
    private Bitmap bitmap;
    private int colorIndex = -1;
    /**
     * A value of -1 means the slot is empty; onDraw and hasBitmap test for a value of zero or
     * more, not for the bitmap field.
     */
    private int ballValue = -1;
    private Paint paint;
    private int centerX = -1;
    private int centerY = -1;
    private int radius;
    private float outerRadius;
    private float crossSize;
    private boolean enabled;
    private MyApplication app;
    
    public BallView(Context ctx, int colorIndex, int ballValue, boolean enabled, int radius, MyApplication app) {
        super(ctx);
        this.app = app;
        this.colorIndex = colorIndex;
        this.ballValue = ballValue;
        this.enabled = enabled;
        this.radius = radius;
        this.paint = new Paint();
        // Color indices 0, 1 and 2 pick green, red or yellow. Any other index leaves 0, which
        // Android reads as fully transparent, so the ring and cross would not show.
        int color = 0;
        switch (colorIndex) {
        case 0:
            color = getResources().getColor(R.color.ball_green);
            break;
        case 1:
            color = getResources().getColor(R.color.ball_red);
            break;
        case 2:
            color = getResources().getColor(R.color.ball_yellow);
            break;
        }
        paint.setColor(color);
        // The stroke is 3 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3f * getContext().getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if (ballValue >= 0) {
            this.bitmap = app.getBallBitmap(getContext(), ballValue, radius, false);
        }
        // The ring sits 5% outside the bitmap and the cross arms reach outerRadius / 1.4. For
        // example, radius 40 gives a ring at 42 and arms of 30 from the center.
        this.outerRadius = (float)radius * 1.05f;
        this.crossSize = outerRadius / 1.4f;
    }

    public boolean hasBitmap() {
        return ballValue >= 0;
    }

    public boolean isMatching(int colorIndex) {
        // A slot matches only when it is empty, enabled and of the same color.
        return colorIndex == this.colorIndex && ballValue == -1 && enabled;
    }

    public void setBallValue(int ballValue) {
        this.ballValue = ballValue;
        // A negative value keeps the old bitmap, but onDraw stops drawing it because it tests
        // ballValue.
        if (ballValue >= 0) {
            this.bitmap = app.getBallBitmap(getContext(), ballValue, radius, false);
        }
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is taken from the view size on the first draw and kept, so later size changes
        // do not move it.
        if (centerX == -1) centerX = getWidth()/2;
        if (centerY == -1) centerY = getHeight()/2;
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        if (ballValue >= 0) {
            // Places the bitmap's top-left corner radius pixels up and to the left of the center.
            canvas.drawBitmap(bitmap, centerX-radius, centerY-radius, null);
        } else if (!enabled) {
            // draw cross:
            canvas.drawLine(centerX-crossSize, centerY-crossSize, centerX+crossSize, centerY+crossSize, paint);
            canvas.drawLine(centerX+crossSize, centerY-crossSize, centerX-crossSize, centerY+crossSize, paint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only stores the flag and does not call invalidate, so the cross appears or goes away at
        // the next redraw.
        this.enabled = enabled;
    }
    
    
}
