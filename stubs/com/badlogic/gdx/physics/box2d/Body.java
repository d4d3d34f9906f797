/*
 * Stand-in for libGDX's Box2D Body (outside code), handing on to a JBox2D body. The caller's
 * user data lives here; the JBox2D body's own user data points back to this wrapper.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import org.jbox2d.common.Vec2;

public class Body {
	final org.jbox2d.dynamics.Body raw;
	boolean destroyed;
	private Object userData;

	Body(org.jbox2d.dynamics.Body raw) {
		this.raw = raw;
	}

	/** A new Vector2 on every call, so callers may keep it. */
	public Vector2 getPosition() {
		// libGDX hands back one reused Vector2 instead.
		Vec2 p = raw.getPosition();
		return new Vector2(p.x, p.y);
	}

	public float getAngle() {
		return raw.getAngle();
	}

	public void setTransform(Vector2 position, float angle) {
		setTransform(position.x, position.y, angle);
	}

	public void setTransform(float x, float y, float angle) {
		raw.setTransform(new Vec2(x, y), angle);
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	/** JBox2D copies the shape, so it may be disposed or reused afterwards. */
	public Fixture createFixture(Shape shape, float density) {
		return wrap(raw.createFixture(shape.raw, density));
	}

	public Fixture createFixture(FixtureDef def) {
		// Density, friction and restitution keep JBox2D's defaults.
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.raw;
		d.filter.groupIndex = def.filter.groupIndex;
		return wrap(raw.createFixture(d));
	}

	private Fixture wrap(org.jbox2d.dynamics.Fixture f) {
		Fixture fixture = new Fixture(f, this);
		f.setUserData(fixture);
		return fixture;
	}

	public void setActive(boolean active) {
		raw.setActive(active);
	}

	public void setAngularDamping(float damping) {
		raw.setAngularDamping(damping);
	}

	public boolean isAwake() {
		return raw.isAwake();
	}
}
