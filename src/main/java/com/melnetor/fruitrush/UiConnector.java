/*
 * Callbacks from the game to the UI: lifecycle, a per-frame tick, lowered ball ids and shot
 * events.
 */
package com.melnetor.fruitrush;

public interface UiConnector {

    void onStart();
    
    void sendLowerBall(int ballId);
    
    void sendEvent(ShotState event);

    void onFrame();

    void onPause();

    void onResume();

}
