/*
 * Callbacks for a removed physics body and for turning the simulation off or on.
 */
package com.melnetor.fruitrush;

import com.badlogic.gdx.physics.box2d.Body;

public interface BodyListener {
    
    void onBodyRemoved(Body body);
    void setSimulating(boolean simulating);
    
}
