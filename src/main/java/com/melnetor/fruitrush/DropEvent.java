/*
 * Serializable record of one ball drop in a GameTurn: the slot, the position vector, and the
 * constructor's angle value stored as time.
 */
package com.melnetor.fruitrush;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

class DropEvent implements Serializable {
	int slot;
	Vector2 position;
	float time;
	final GameTurn owner;

	public DropEvent(GameTurn owner, int slot, Vector2 pos, float angle) {
		this.owner = owner;
		this.slot = slot;
		this.position = pos;
		this.time = angle;
	}
}
