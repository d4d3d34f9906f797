package com.melnetor.fruitrush;

/**
 * Receives pause and hidden flag changes.
 */
public interface FlagListener {
    
    void setPaused(boolean paused);
    void setHidden(boolean hidden);
    
}
