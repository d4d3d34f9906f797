/*
 * Drops balls one at a time into a PhysicsWorld and steps it until the board is still, checking
 * that each ball ends lower than it started or leaves at the ground. The anonymous BodyListener
 * and ContactEvents write removed bodies, the stable flag and named contact events into the test's
 * fields, which the assertions then read.
 */
package com.melnetor.fruitrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhysicsWorldTest {
	final List<Body> removed = new ArrayList<Body>();
	final List<String> events = new ArrayList<String>();
	boolean stable;

	final BodyListener bodies = new BodyListener() {
		public void onBodyRemoved(Body body) { removed.add(body); }
		public void setSimulating(boolean simulating) { stable = !simulating; }
	};
	final ContactEvents contacts = new ContactEvents() {
		public void onBallHitBall() { events.add("ball"); }
		public void onBallHitWall() { events.add("wall"); }
		public void onBallDropIn() { events.add("in"); }
		public void onBallDropOut() { events.add("out"); }
		public void onBallHitLever() { events.add("lever"); }
		public void onLeverHitWall() { events.add("leverWall"); }
		public void onNegativeEvent() { events.add("negative"); }
	};

	/** Steps as GameScreen does until the board is still; returns the seconds simulated. */
	float settle(PhysicsWorld world) {
		stable = false;
		int steps = 0;
		// 6000 steps of 0.01 s cap a run at 60 s; hitting the cap returns 60, which fails the < 60
		// check in the test.
		while (!stable && steps < 6000) {
			world.step(0.01f, 8, 3);
			// Done bodies are removed every 16 steps, that is every 0.16 s of simulated time.
			if (++steps % 16 == 0) {
				world.removeDoneBodies();
			}
		}
		return steps * 0.01f;
	}

	@Test
	public void ballFallsThroughTheBoardUntilItRestsOrReachesTheGround() {
		PhysicsWorld world = new PhysicsWorld(bodies, contacts, null);
		List<Body> dropped = new ArrayList<Body>();
		// Stuck balls pile up on the pegs and levers, until one comes out at the ground.
		for (int i = 0; i < 40 && removed.isEmpty(); i++) {
			// x cycles through seven columns, -0.9, -0.6 up to 0.9, so ball 7 starts over the
			// first column again.
			Body ball = world.createBall(-0.9f + 0.3f * (i % 7), 4.026f, 1, true);
			dropped.add(ball);
			float start = ball.getPosition().y;
			assertTrue(settle(world) < 60);
			assertTrue(removed.contains(ball) || ball.getPosition().y < start);
		}
		// Each ball that came out is reported once, and has left the board.
		assertFalse(removed.isEmpty());
		// A set drops duplicates, so equal sizes mean no ball was reported twice.
		assertEquals(removed.size(), new java.util.HashSet<Body>(removed).size());
		assertTrue(dropped.containsAll(removed));
		assertEquals(dropped.size() - removed.size(), world.getBalls().size());
		assertTrue(events.contains("out"));
		assertTrue(events.contains("lever") || events.contains("wall"));
	}
}
