/*
 * Builds a Box2D world with a ground box, two side edges, five rows of pegs and pivoting levers,
 * and dynamic balls, and reports their contacts to ContactEvents. The caller advances the world
 * with step and then calls removeDoneBodies. That method destroys the balls that beginContact
 * queued when they touched the ground, and it tells the BodyListener to stop simulating once no
 * ball is awake. syncState writes ball poses and lever angles into a GameTurn, and the constructor
 * can restore them from one, matching lever angles by their order in the lever list. The ball and
 * lever shapes are created once, shared by every body, and freed in dispose together with the
 * world.
 */
package com.melnetor.fruitrush;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.melnetor.fruitrush.body.BallBody;
import com.melnetor.fruitrush.body.BodyType;
import com.melnetor.fruitrush.body.GroundBody;
import com.melnetor.fruitrush.body.LeverBody;
import com.melnetor.fruitrush.body.PhysicsBody;
import com.melnetor.fruitrush.body.WallBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Box2D simulation of the board: ground, walls, pegs, levers and balls.
 */
public class PhysicsWorld implements ContactListener {
    
    /**
     * Static body that every lever hinges on; a ball touching it counts as dropped out.
     */
    private Body ground;
    /**
     * Holds the center of each peg plus 12 positions along the side edges, so initWorld leaves 19
     * + 12 = 31 entries.
     */
    private ArrayList pegPositions = new ArrayList();
    private ArrayList balls = new ArrayList();
    /**
     * Holds two bodies per lever, the lower triangle first and then the upper one, so initWorld
     * leaves 14 levers as 28 bodies. syncState and the restore in initWorld both depend on this
     * order.
     */
    private ArrayList levers = new ArrayList();
    /**
     * Holds only the upper body of each lever, one entry per lever.
     */
    private ArrayList leverTips = new ArrayList();
    /**
     * Balls queued in beginContact. They cannot be destroyed there because Box2D locks the world
     * during step, so removeDoneBodies destroys them afterward.
     */
    private ArrayList toRemove = new ArrayList();
    private ContactEvents contactEvents;
    private World world;
    private Shape leverShapeA;
    private BodyListener bodyListener;
    private Shape leverShapeB;
    private Shape ballShape;

    public PhysicsWorld(BodyListener bodyListener, ContactEvents contactEvents, GameTurn gameTurn) {
        // initWorld runs before the listeners are set. This works because Box2D reports contacts
        // only inside world.step.
        initWorld(gameTurn);
        this.contactEvents = contactEvents;
        this.bodyListener = bodyListener;
    }

    private void createEdge(float x1, float y1, float x2, float y2) {
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(x1, y1, x2, y2); // x1, y1, x2, y2
        BodyDef lineBodyDef = new BodyDef();
        lineBodyDef.type = BodyDef.BodyType.StaticBody;
        Body lineBody = world.createBody(lineBodyDef);
        lineBody.setUserData(new WallBody());
        lineBody.createFixture(edgeShape, 0.0f);
        // Box2D copies the shape into the fixture, so the shape can be freed once the fixture
        // exists.
        edgeShape.dispose();
    }

    /**
     * With i from -1 to 2, pegs go at cx-1.392, cx-0.696, cx and cx+0.696, and when levers is
     * true, lever pivots go at cx-1.044, -0.348, +0.348 and +1.044.
     */
    private void createPegRow(float cx, float y, boolean levers) {
        for (int i = -1; i <= 2; i++) {
            if (i < 2) {
                // With i = -1, 0 and 1, this places pegs at cx-0.696, cx and cx+0.696; i = 2 adds
                // no peg.
                createPeg(cx + i * 2 * 2 * 0.174f, y);
            }
            if (levers) {
                createLever(cx + (i * 2 - 1) * 2 * 0.174f, y);
            }
        }
    }

    private void initWorld(GameTurn gameState) {
        // Gravity is 10 downward, and bodies are allowed to sleep, which removeDoneBodies relies
        // on to end a simulation.
        this.world = new World(new Vector2(0, -10),  true);

        // define ground
        PolygonShape groundShape = new PolygonShape();
        // The ground is 2.8 wide and 0.029 thick, centered at y = -0.15, just below both side
        // edges.
        groundShape.setAsBox(1.4f, 0.0145f);
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        float cy = -0.15f;
        groundBodyDef.position.y = cy;
        float cx = 0;
        groundBodyDef.position.x = cx;
        ground = world.createBody(groundBodyDef);
        ground.setUserData(new GroundBody());
        FixtureDef groundFixtureDef = new FixtureDef();
        groundFixtureDef.shape = groundShape;
        groundFixtureDef.filter.groupIndex = 0;
        ground.createFixture(groundFixtureDef);
        groundShape.dispose();

        // create pegs, levers and other obstacles:
        createPegRow(cx, 4.548f, false);
        createLeverRow(cx, 3.5475f);
        createPegRow(cx, 2.547f, true);
        createLeverRow(cx, 1.5465f);
        createPegRow(cx, 0.546f, true);

        // define edge to the left:
        createEdge(cx - 1.3774999f, cy, cx - 1.3774999f, 4.0499997f);

        // define edge to the right:
        createEdge(cx + 1.3774999f, cy, cx + 1.3774999f, 4.0499997f);
        
        // spike positions along both edges:
        for (int i = -1; i <= 4; i++) {
            // The 6 pairs sit at x = ±1.392, which is the edge position plus the peg half-width.
            // Their heights run from -0.4545 up to 4.548, in step with the rows. Only positions
            // are stored here; no bodies are created.
            pegPositions.add(new Vector2(cx - 1.3774999f - 0.0145f, 0.546f + 1.0005f * i));
            pegPositions.add(new Vector2(cx + 1.3774999f + 0.0145f, 0.546f + 1.0005f * i));
        }

        // add contact listener:
        world.setContactListener(this);

        // initialize:
        if (gameState != null) {
            // idx walks the levers list, so getTicks must hold at least one entry per body, in the
            // order syncState wrote them. tick.delay becomes each body's angle and replaces the
            // random lean set in createLever.
            int idx = 0;
            for (Object bodyObj : levers) {
                Body body = (Body)bodyObj;
                TickEvent tick = (TickEvent) gameState.getTicks().get(idx);
                body.setTransform(body.getPosition(), tick.delay);
                idx++;
            }
            for (DropEvent drop : (List<DropEvent>) gameState.getDrops()) {
                // The ball is created active, and then its angle is set from drop.time.
                Body body = createBall(drop.position.x, drop.position.y, drop.slot, true);
                body.setTransform(drop.position.x, drop.position.y, drop.time);
            }
        }
    }

    private void createLeverRow(float cx, float y) {
        for (int i = -1; i <= 1; i++) {
            // Pegs go at cx-1.044, -0.348 and +0.348, and levers at cx-0.696, cx and cx+0.696.
            // This offsets them from the rows built by createPegRow.
            createPeg(cx + (i * 2 - 1) * 2 * 0.174f, y);
            createLever(cx + i * 2 * 2 * 0.174f, y);
        }
        // With the pegs placed above, cx+1.044 completes a symmetric set at ±0.348 and ±1.044.
        createPeg(cx + 6 * 0.174f, y);
        createPeg(cx + 6 * 0.174f, y);
        
    }

    public Body createBall(float x, float y, int slot, boolean active) {
        // A single circle of radius 0.116 is created on first use and shared by every ball.
        if (ballShape == null) {
            ballShape = new CircleShape();
            ((CircleShape)ballShape).setRadius(0.116f);
        }
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.x = x;
        bd.position.y = y;
        Body body = world.createBody(bd);
        body.createFixture(ballShape, 0.2f);
        body.setUserData(new BallBody(slot));
        // In Box2D an inactive body takes no part in simulation or contacts until it is activated.
        body.setActive(active);
        body.setAngularDamping(1.0f);
        // Tracking the ball here lets syncState, removeDoneBodies and getBalls see it.
        balls.add(body);
        return body;
    }
    public List<Body> getBalls() {
        // Returns the internal list itself, so the removals made in removeDoneBodies show through.
        return balls;
    }

    public void createPeg(float cx, float y) {
        PolygonShape shape = new PolygonShape();
        // The peg is 0.029 wide and reaches 0.2465 below y and 0.754 above it. Its height of
        // 1.0005 equals the row spacing.
        float px = 0.0145f;
        shape.set(new Vector2[]{
            new Vector2(px, -0.2465f),
            new Vector2(px, 0.75399995f),
            new Vector2(-px, 0.75399995f),
            new Vector2(-px, -0.2465f),
            
        });
        // Create peg:
        BodyDef pegBodyDef = new BodyDef();
        pegBodyDef.type = BodyDef.BodyType.StaticBody;
        pegBodyDef.position.x = cx;
        pegBodyDef.position.y = y;
        Body pegBody = world.createBody(pegBodyDef);
        pegBody.setUserData(new WallBody());
        pegBody.createFixture(shape, 0.0f);
        pegPositions.add(new Vector2(cx, y));
        shape.dispose();
    }

    public void step(float deltaT, int velocityIterations, int positionIterations) {
        // removeDoneBodies should follow each step so that grounded balls are destroyed outside
        // the locked world.
        world.step(deltaT, velocityIterations, positionIterations);
    }

    public void syncState(GameTurn gameState) {
        // Writes one drop per ball still present, with its id, position and angle.
        for (Object bodyObj : balls) {
            Body body = (Body)bodyObj;
            BallBody ball = (BallBody)body.getUserData();
            gameState.addDrop(ball.getId(), body.getPosition(), body.getAngle());
        }
        // Writes one tick per body in levers, both halves of each lever, which is the order the
        // restore in initWorld reads back.
        for (Object bodyObj : levers) {
            Body body = (Body)bodyObj;
            gameState.addTick(body.getAngle());
        }
    }

    public boolean isInRange(float x) {
        // Both ends are excluded, so x = 0.986 or -0.986 is out of range.
        return x > -0.98599994f && x < 0.98599994f;
    }

    public void dispose() {
        // The shapes stay null until the first ball or lever is created, so each one is freed only
        // if it was made.
        if (leverShapeB != null) {
            leverShapeB.dispose();
        }
        if (leverShapeA != null) {
            leverShapeA.dispose();
        }
        if (ballShape != null) {
            ballShape.dispose();
        }
        // The world is freed last; this object cannot be stepped after this call.
        world.dispose();
    }

    public void createLever(float cx, float y) {
        // left or right leaning:
        int r = (Math.random() > 0.5) ? -1 : 1;
        // Create triangle:
        if (leverShapeA == null) {
            // The lower triangle has its apex on the pivot and a base 0.3335 wide, 0.174 below the
            // pivot.
            leverShapeA = new PolygonShape();
            ((PolygonShape)leverShapeA).set(new Vector2[]{
                new Vector2(0, 0),
                new Vector2(-0.16675f, -0.174f),
                new Vector2(0.16675f, -0.174f),
            });
        }
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.x = cx;
        bd.position.y = y;
        // The start angle is ±0.3 rad, about 17 degrees.
        bd.angle = r * 0.3f;
        Body triangleBody = world.createBody(bd);
        triangleBody.setUserData(new LeverBody());
        // The lower piece is light, with density 0.0125, and restitution 0 so that balls do not
        // bounce off it.
        Fixture fixtureA = triangleBody.createFixture(leverShapeA, 0.0125f);
        fixtureA.setRestitution(0f);
        
        // Create triangle:
        if (leverShapeB == null) {
            // The upper triangle has its apex on the pivot and a base 0.3045 wide, 0.348 above the
            // pivot.
            leverShapeB = new PolygonShape();
            ((PolygonShape)leverShapeB).set(new Vector2[]{
                new Vector2(0, 0),
                new Vector2(0.15224999f, 0.348f),
                new Vector2(-0.15224999f, 0.348f),
            });
        }
        bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.x = cx;
        bd.position.y = y;
        bd.angle = r * 0.3f;
        Body lever = world.createBody(bd);
        lever.setUserData(new LeverBody());

        // join
        WeldJointDef weldJointDef = new WeldJointDef();
        // Both bodies start at the same position and angle, so the weld locks them into a single
        // rigid lever.
        weldJointDef.initialize(triangleBody, lever, new Vector2(0, 0));
        world.createJoint(weldJointDef);
        
        // rotate triangle:
        RevoluteJointDef def = new RevoluteJointDef();
        // The hinge attaches to the ground at (cx, y). The motor is off and no limits are set, so
        // the lever turns freely about its apex.
        def.initialize(lever, ground, new Vector2(cx, y));
        def.enableMotor = false;
        world.createJoint(def);

        // The upper piece has density 0.1, eight times that of the lower piece.
        Fixture fixture = lever.createFixture(leverShapeB, 0.1f);
        fixture.setRestitution(0f);

        // Adds the lower body before the upper one, which is the order syncState and the restore
        // use.
        levers.add(triangleBody);
        levers.add(lever);
        leverTips.add(lever);
    }

    @Override
    public void beginContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        
        // find out if a ball touched the ground
        Body ball = null;
        // The ground can be either fixture of the contact, so both sides are checked.
        if (bodyA == ground) {
            ball = bodyB;
        } else if (bodyB == ground) {
            ball = bodyA;
        }
        // A ball touching the ground reports a drop-out and is queued for removal, because bodies
        // may not be destroyed during step.
        if (ball != null && ((PhysicsBody)ball.getUserData()).getType() == BodyType.BALL) {
            contactEvents.onBallDropOut();
            toRemove.add(ball);
        } else {
            // The other pairs are matched on both orderings of their types. Any pairing of types
            // not listed here reports nothing.
            PhysicsBody d1 = (PhysicsBody)bodyA.getUserData();
            PhysicsBody d2 = (PhysicsBody)bodyB.getUserData();
            BodyType t1 = d1.getType();
            BodyType t2 = d2.getType();
            if (t1 == BodyType.BALL && t2 == BodyType.BALL) {
                contactEvents.onBallHitBall();
            } else if ((t1 == BodyType.BALL && t2 == BodyType.LEVER) ||
                       (t2 == BodyType.BALL && t1 == BodyType.LEVER)) {
                contactEvents.onBallHitLever();
            } else if ((t1 == BodyType.BALL && t2 == BodyType.WALL) ||
                       (t2 == BodyType.BALL && t1 == BodyType.WALL)) {
                contactEvents.onBallHitWall();
            } else if ((t1 == BodyType.LEVER && t2 == BodyType.WALL) ||
                       (t2 == BodyType.LEVER && t1 == BodyType.WALL)) {
                contactEvents.onLeverHitWall();
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
    
    public List<Body> getLevers() {
        return leverTips;
    }

    public void removeDoneBodies() {
        if (toRemove.size() > 0) {
            for (int i = 0; i < toRemove.size(); i++) {
                Body ball = (Body)toRemove.get(i);
                // The listener is told before the body is destroyed, so it can still read the
                // body.
                bodyListener.onBodyRemoved(ball);
                balls.remove(ball);
                world.destroyBody(ball);
            }
            toRemove.clear();
        }
        // With an empty list the flag stays true, so the last ball dropping out turns the
        // simulation off. Levers are not checked.
        boolean asleep = true;
        for (int i = 0; i < balls.size(); i++) {
            Body ball = (Body)balls.get(i);
            if (ball.isAwake()) {
                asleep = false;
                break;
            }
        }
        if (asleep) {
            bodyListener.setSimulating(false);
        }
    }

    public List<Vector2> getPegs() {
        // Returns the internal list of peg and edge positions, not a copy.
        return pegPositions;
    }
    
}
