/*
 * Shot states stored in a GameTurn, from idle through ball release to stable or blocked
 * afterwards.
 */
package com.melnetor.fruitrush;

public enum ShotState {
	IDLE, BALL_RELEASED, STABLE_AFTER_BALL_RELEASEDX, BLOCKED_AFTER_BALL_RELEASEDX;
}
