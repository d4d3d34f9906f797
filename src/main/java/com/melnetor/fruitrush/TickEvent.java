package com.melnetor.fruitrush;

import java.io.Serializable;

/**
 * A delay step inside a turn.
 */
class TickEvent implements Serializable {
	float delay;
	final GameTurn owner;
	public TickEvent(GameTurn owner, float f) {
		this.owner = owner;
		this.delay = f;
	}

}
