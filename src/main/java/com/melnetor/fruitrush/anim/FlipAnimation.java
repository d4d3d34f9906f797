/*
 * Rotates a view about its vertical axis through a Camera, interpolating the angle from
 * fromDegrees to toDegrees, then scales the result. The Camera is created in initialize, which the
 * animation framework calls before applyTransformation, so each frame depends on that order.
 */
package com.melnetor.fruitrush.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    private float scaleY;
    private float scaleX;
    private float pivotY;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float scaleX, float pivotY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        this.pivotY = pivotY;
        this.scaleX = scaleX;
        this.scaleY = scaleX;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation: from 0 to 180 at interpolatedTime 0.5 gives 90 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // The same Camera is reused every frame, so save and restore keep rotations from
        // accumulating.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, 1.0f);
        } else {
            camera.translate(0.0f, 0.0f, 1.0f);
        }
        camera.rotateY(degrees);
        // Copies the camera's projected rotation into this frame's transformation matrix.
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting before and after the rotation moves its pivot from the view's origin to
        // (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        // Scaling is applied last, about (centerX, pivotY).
        matrix.postScale(scaleX, scaleY, centerX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here rather than in the constructor, ready before any frame is drawn.
        camera = new Camera();
    }
}
