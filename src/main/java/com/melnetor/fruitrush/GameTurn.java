/*
 * Serializable log of one turn: a list of DropEvents, a list of TickEvents (each pointing back to
 * this turn) and a ShotState. The getters return the live lists, not copies.
 */
package com.melnetor.fruitrush;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameTurn implements Serializable {
	List drops = new ArrayList();
	List ticks = new ArrayList();
	private ShotState state;

	public List getDrops() {
		return drops;
	}

	public void addTick(float angle) {
		ticks.add(new TickEvent(this, angle));
	}

	public void addDrop(int cidx, Vector2 pos, float angle) {
		drops.add(new DropEvent(this, cidx, pos, angle));
	}

	public void setState(ShotState state) {
		this.state = state;
	}

	public List getTicks() {
		return ticks;
	}

	public ShotState getState() {
		return state;
	}
}
