/*
 * Serializable tick of a GameTurn, storing the constructor's angle value as delay.
 */
package com.melnetor.fruitrush;

import java.io.Serializable;

class TickEvent implements Serializable {
	float delay;
	final GameTurn owner;
	public TickEvent(GameTurn owner, float angle) {
		this.owner = owner;
		this.delay = angle;
	}

}
