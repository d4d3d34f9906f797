package com.melnetor.fruitrush;

/**
 * Ball and lever contact events from the physics world and the renderer.
 */
public interface ContactEvents {

    /**
     * Each callback takes no arguments, so implementations tell events apart only by which method
     * is called.
     */
    void onBallHitBall();
    void onBallHitWall();
    void onBallDropIn();
    void onBallDropOut();
    void onBallHitLever();
    void onLeverHitWall();
    void onNegativeEvent();

}
