/*
 * Paints the selection screen background: tiled stripes with a field of 60 randomly coloured,
 * randomly rotated balls on top. The constructor lays out six columns by ten rows once, each row
 * smaller and placed higher than the row before. draw() paints from the last row back to the
 * first, so the large front row covers the small far rows.
 */
package com.melnetor.fruitrush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class FruitBackgroundDrawable extends BitmapDrawable {

	final SelectGameActivity activity;
	int columns = 6;
	int rows = 10;
	// each sprite: color, size, x, y, rotation
	int[][] sprites;

	FruitBackgroundDrawable(final SelectGameActivity activity) {
		super(activity.getResources(),
				activity.application.getStripesBitmap(activity));

		this.activity = activity;
		this.sprites = new int[columns * rows][5];
		setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		activity.getWindowManager().getDefaultDisplay();
		final int[] bounds = activity.application.getDisplaySize(activity);
		final int ballSize = bounds[0] / columns;
		float displacement = bounds[1] - ballSize * 1.3f;
		for (int y = 0; y < rows; y++) {
			// Row size is ballSize × 1.2 / (y + 1). With a 1080 px wide display, ballSize is 180,
			// giving 216 on row 0 and 108 on row 1.
			final float ballSizeAdjusted = (float) ballSize
					/ ((float) (y + 1) / 1.2f);
			for (int x = 0; x < columns; x++) {
				// Centres each row: spacing is 2 × size, so the first ball starts 6 × size left of
				// the display centre.
				final float displacementX = (float) (bounds[0] / 2)
						- (float) columns / 2 * 2f * ballSizeAdjusted
						+ (float) x * 2 * ballSizeAdjusted;
				sprites[columns * y + x][0] = randomUpTo(2);
				sprites[columns * y + x][1] = (int) ballSizeAdjusted;
				sprites[columns * y + x][2] = (int) displacementX;
				sprites[columns * y + x][3] = (int) displacement;
				sprites[columns * y + x][4] = (int) (Math.random() * 360);
			}
			displacement -= 0.8f * ballSizeAdjusted;
		}
	}

	private int randomUpTo(int limit) {
		// Returns 0 up to limit inclusive; limit 2 picks one of three colours.
		return (int) (Math.random() * (limit + 1));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		for (int i = sprites.length - 1; i >= 0; i--) {
			final int[] sprite = sprites[i];
			final int color = sprite[0];
			final int ballSize = sprite[1];
			final float displacementX = sprite[2];
			final float displacementY = sprite[3];
			final Bitmap ball = activity.application.getBallBitmap(activity,
					color, ballSize, false);
			Matrix m = new Matrix();
			// Rotates about the point (ballSize, ballSize), then moves the result to the stored x
			// and y.
			m.setRotate(sprite[4], ballSize, ballSize);
			m.postTranslate(displacementX, displacementY);
			canvas.drawBitmap(ball, m, null);
		}
	}
}
