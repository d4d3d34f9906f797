package com.melnetor.fruitrush;

import com.melnetor.fruitrush.ai.MoveStrategy;
import com.melnetor.fruitrush.game.AbstractGame;
import com.melnetor.fruitrush.game.GameFactory;
import com.melnetor.fruitrush.game.TrayGame;

import java.io.Serializable;

/**
 * Factory for the beginner game. It builds a TrayGame for the given player count and strategy.
 */
final class BeginnerMode extends GameFactory implements Serializable {
	BeginnerMode(int playerCount, MoveStrategy strategy) {
		super(playerCount, strategy);
	}

	@Override
	public AbstractGame create(int numPlayers, MoveStrategy strategy) {
		return new TrayGame(numPlayers, strategy);
	}

	@Override
	public String getName() {
		return "beginner";
	}
}
