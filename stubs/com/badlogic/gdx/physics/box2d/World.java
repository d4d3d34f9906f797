/*
 * Stand-in for libGDX's Box2D World (outside code), handing on to JBox2D. Each JBox2D body and
 * fixture keeps its wrapper in its user data, so contacts hand back the same Body objects.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

import java.util.ArrayList;

public class World {
	private org.jbox2d.dynamics.World world;
	private ContactListener listener;
	private final Contact contact = new Contact();
	/** Bodies destroyed while the world is locked in a step; freed once the step ends. */
	private final ArrayList<Body> pending = new ArrayList<Body>();

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = def.type.raw;
		d.position.set(def.position.x, def.position.y);
		d.angle = def.angle;
		Body body = new Body(world.createBody(d));
		body.raw.setUserData(body);
		return body;
	}

	/** Safe to call more than once; inside a step the body is freed when the step ends. */
	public void destroyBody(Body body) {
		if (body.destroyed) {
			return;
		}
		body.destroyed = true;
		// libGDX destroys at once and forbids calls during a step; here the body is deferred.
		if (world.isLocked()) {
			pending.add(body);
		} else {
			world.destroyBody(body.raw);
		}
	}

	public void createJoint(JointDef def) {
		world.createJoint(def.toJBox2D());
	}

	public void setContactListener(ContactListener listener) {
		this.listener = listener;
		world.setContactListener(listener == null ? null : new org.jbox2d.callbacks.ContactListener() {
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
				contact.raw = c;
				World.this.listener.beginContact(contact);
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
				contact.raw = c;
				World.this.listener.endContact(contact);
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold m) {
				contact.raw = c;
				World.this.listener.preSolve(contact, new Manifold(m));
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i) {
				contact.raw = c;
				World.this.listener.postSolve(contact, new ContactImpulse(i));
			}
		});
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
		for (Body body : pending) {
			world.destroyBody(body.raw);
		}
		pending.clear();
	}

	/** Drops the JBox2D world; it and its bodies are left to the garbage collector. */
	public void dispose() {
		world = null;
		listener = null;
		pending.clear();
	}
}
