package com.melnetor.fruitrush;

/**
 * Receives detailed draw mode and ball speedup changes.
 */
public interface FlagListener {
    
    void setDetailedDrawMode(boolean detailedDrawMode);
    void setBallSpeedup(boolean ballSpeedupEnabled);
    
}
