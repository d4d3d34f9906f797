/*
 * Four pause states: unpaused, paused, paused waiting for focus, and initial.
 */
package com.melnetor.fruitrush;

enum PauseState {
	UNPAUSED, PAUSED, PAUSED_WAITING_FOR_FOCUS, INITIAL;
}
