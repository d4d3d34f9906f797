package com.melnetor.fruitrush;

import com.melnetor.fruitrush.ai.MoveStrategy;
import com.melnetor.fruitrush.game.AbstractGame;
import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.fruitrush.game.TrayGame;

import java.io.Serializable;

/**
 * Factory for the beginner game. It builds a TrayGame with the given board size and opening
 * strategy.
 */
final class BeginnerMode extends GameFactory implements Serializable {
	BeginnerMode(int boardsz, MoveStrategy opening) {
		super(boardsz, opening);
	}

	@Override
	public AbstractGame create(int boardsz, MoveStrategy opening) {
		return new TrayGame(boardsz, opening);
	}

	@Override
	public String getName() {
		return "beginner";
	}
}
