/*
 * Builds and steps the Box2D world for one level. A dynamic level shape is loaded from the level
 * file and pinned at the screen centre by a motorised revolute joint to a static body. The world
 * also holds a finish, a gem, an optional key, the gates and a wide sensor strip below the screen.
 * A contact listener reads the fixture filter group indices and reports to the LevelEventListener:
 * group 1 touching group 2 collects the gem and passes the level, and group 2 touching the
 * group-25 strip calls ballOffScreen unless the level has already been passed. Balls are added
 * through createBall. update steps the world and then destroys the fixtures and bodies that were
 * queued in arrays shared with each GateSystem.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.selsatia.box2dloader.Box2DLoader;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.objects.BallObject;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.objects.FinishObject;
import com.selsatia.unbalance.objects.GateSystem;
import com.selsatia.unbalance.objects.GemObject;
import com.selsatia.unbalance.objects.KeyObject;

import java.util.Random;

public class GameLogicManager {
    /**
     * Balls created so far. The listener is told maxBalls minus this, so with the default 9 and
     * two drops it reports 7.
     */
    private int totalDroppedBalls = 0;
    private LevelConfig levelConfig;
    private LevelEventListener levelEventListener;
    private World world;
    /**
     * Dynamic level shape built by Box2DLoader. createCenterJoint pins it to the centre, and each
     * GateSystem is handed it.
     */
    public Body mainShapeBody;
    /**
     * Anchor point reported by the loader for the loaded shape, exposed through getAnchorPoint.
     */
    private Vector2 anchorPoint;

    /**
     * Deletion queues, handed by reference to every GateSystem and emptied after each step in
     * update, so nothing is destroyed while the world is stepping.
     */
    private Array<Fixture> toBeDeleted;
    private Array<Body> toBeDeletedBody;
    /**
     * Reused buffer that testPointFixture fills from the world on every tap.
     */
    private Array<Fixture> fixturesArray;
    private Array<Body> bodiesArray;

    /**
     * Objects the level owns, in this order: finish, gem, optional key, gates, then each ball
     * appended by createBall. dispose walks this list to release the gates.
     */
    private Array<BaseObject> levelObjects;

    private FinishObject finishObject;
    private GemObject gemObject;
    private KeyObject keyObject;
    Random rand;

    /**
     * Set when the gem is collected. After that, contacts with the drop sensor no longer report a
     * ball off screen.
     */
    boolean levelPassed = false;

   int id = 0;

    public GameLogicManager(final LevelConfig levelConfig, final LevelEventListener levelEventListener) {
        this.levelConfig = levelConfig;
        this.levelEventListener = levelEventListener;

        // Earth-like gravity pointing down, with sleeping bodies allowed.
        world = new World(new Vector2(0, -9.8f), true);
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Box2D does not fix which fixture is A and which is B, so each pair of groups is
                // checked in both orders.
                if (contact.getFixtureA().getFilterData().groupIndex == 1 && contact.getFixtureB().getFilterData().groupIndex == 2) {
                    gemObject.addCollectAnimation();
                    levelEventListener.levelPassed();
                    levelPassed = true;
                } else if (contact.getFixtureA().getFilterData().groupIndex == 2 && contact.getFixtureB().getFilterData().groupIndex == 1) {
                    gemObject.addCollectAnimation();
                    levelEventListener.levelPassed();
                    levelPassed = true;
                }

                // Group 25 is the drop sensor made in createDropSensor.
                if (contact.getFixtureA().getFilterData().groupIndex == 25 && contact.getFixtureB().getFilterData().groupIndex == 2) {
                    if (!levelPassed) {
                        levelEventListener.ballOffScreen();
                    }
                } else if (contact.getFixtureA().getFilterData().groupIndex == 2 && contact.getFixtureB().getFilterData().groupIndex == 25) {
                    if (!levelPassed) {
                        levelEventListener.ballOffScreen();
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
                // Contacts between groups 3 and 4 only log their normal impulses, one entry per
                // contact point.
                if (contact.getFixtureA().getFilterData().groupIndex == 3 && contact.getFixtureB().getFilterData().groupIndex == 4) {
                    for (int i = 0; i < impulse.getCount(); i++) {
                        Constants.log("Impulse:" + impulse.getNormalImpulses()[i]);
                    }
                }
                else if (contact.getFixtureA().getFilterData().groupIndex == 4 && contact.getFixtureB().getFilterData().groupIndex == 3) {
                    for (int i = 0; i < impulse.getCount(); i++) {
                        Constants.log("Impulse:" + impulse.getNormalImpulses()[i]);
                    }
                }
            }
        });

        rand = new Random();

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The shape starts at the centre of the virtual screen, and bullet mode turns on
        // continuous collision for this fast-rotating body.
        bodyDef.position.set(Constants.VIRTUAL_WIDTH / 2, Constants.VIRTUAL_HEIGHT / 2);
        bodyDef.bullet = true;

        Box2DLoader box2DLoader = new Box2DLoader(levelConfig.levelPath);
        // The same levelScale is passed for both axes, so the shape scales uniformly.
        mainShapeBody = box2DLoader.createBody(levelConfig.levelName,
                world, bodyDef, levelConfig.levelScale, levelConfig.levelScale);
        mainShapeBody.setUserData("1");
        anchorPoint = box2DLoader.getAnchorPoint();

        // Must run after the body exists, because the static anchor is placed at the body's
        // current position.
        createCenterJoint(mainShapeBody);

        toBeDeleted = new Array<Fixture>();
        toBeDeletedBody = new Array<Body>();
        fixturesArray = new Array<Fixture>();
        bodiesArray = new Array<Body>();

        levelObjects = new Array<BaseObject>();
        // The finish sits at the screen centre moved by finishOffset. With a zero offset it lands
        // on the shape's pivot.
        finishObject = new FinishObject(
                Constants.VIRTUAL_WIDTH / 2 + levelConfig.finishOffset.x,
                Constants.VIRTUAL_HEIGHT / 2 + levelConfig.finishOffset.y,
                world);
        levelObjects.add(finishObject);

        Color gemColor = null;
        // The gem colour depends only on whether the level is HARDNESS_1.
        if (levelConfig.hardness == LevelManager.HARDNESS_1) {
            gemColor = Color.valueOf("#000000");
        } else {
            gemColor = Color.valueOf("#0272FC");
        }

        gemObject = new GemObject(levelConfig.gemPosition.x, levelConfig.gemPosition.y, world, gemColor);
        levelObjects.add(gemObject);

        if (levelConfig.hasKey) {
            keyObject = new KeyObject(levelConfig.keyPosition.x, levelConfig.keyPosition.y, world);
            levelObjects.add(keyObject);
        }

        if (levelConfig.hasGate) {
            for (GateConfig gateConfig : levelConfig.gateConfig) {
                // Each gate gets the world, the level shape, its own config, the scale and both
                // deletion queues.
                levelObjects.add(new GateSystem(world, mainShapeBody, gateConfig, levelConfig.levelScale, toBeDeleted, toBeDeletedBody));
            }
        }

        createDropSensor();
    }

    PrismaticJoint prismaticJoint;

    /**
     * Slides buttonBody along the world y axis relative to the shape, between 0.25 and 5 units.
     * motorSpeed stays at its default of zero, so the motor resists movement up to maxMotorForce.
     * The joint is returned, not stored.
     */
    public PrismaticJoint createButton(Body mainShapeBody, Body buttonBody) {
        PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
        prismaticJointDef.initialize(mainShapeBody, buttonBody, buttonBody.getWorldCenter(),
                new Vector2(0, 1.0f));
        prismaticJointDef.lowerTranslation = 0.25f;
        prismaticJointDef.upperTranslation = 5.0f;
        prismaticJointDef.enableLimit = true;
        prismaticJointDef.enableMotor = true;
        prismaticJointDef.maxMotorForce = 500.550f;
        return (PrismaticJoint) world.createJoint(prismaticJointDef);
    }

    /**
     * Creates a small rectangle body and attaches it to the main shape with a limited revolute joint.
     */
    public void createHinge(float xValue, float yValue) {
        PolygonShape polygonShape = new PolygonShape();
        // Half-extents give a 0.2 by 0.8 box.
        polygonShape.setAsBox(0.1f, 0.4f);

        BodyDef bodyDefAnchor = new BodyDef();
        bodyDefAnchor.type = BodyDef.BodyType.DynamicBody;
        bodyDefAnchor.position.set(0, 0);
        // Rotated a quarter turn clockwise.
        bodyDefAnchor.angle = (float) -Math.PI / 2;
        Body anchorBody = world.createBody(bodyDefAnchor);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.5f;
        anchorBody.createFixture(fixtureDef);
        polygonShape.dispose();

        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = mainShapeBody;
        revoluteJointDef.bodyB = anchorBody;
        revoluteJointDef.localAnchorA.set(xValue, yValue);
        // Anchors the box at the top end of its long half-extent, so it swings from that end.
        revoluteJointDef.localAnchorB.set(0, 0.4f);
        revoluteJointDef.collideConnected = false;

        // The swing is limited to 30 degrees either side.
        revoluteJointDef.lowerAngle = -(float) Math.PI / 6;
        revoluteJointDef.upperAngle = (float) Math.PI / 6;
        revoluteJointDef.enableMotor = true;
        revoluteJointDef.enableLimit = true;

        // A zero-speed motor with a tiny torque works as light friction against the swing.
        revoluteJointDef.maxMotorTorque = 0.03f;
        revoluteJointDef.motorSpeed = 0;
        world.createJoint(revoluteJointDef);
    }

    public void show() {
        // Pushes the current remaining-ball count to the listener, for example when the screen is
        // shown.
        levelEventListener.totalBallsChanged(levelConfig.maxBalls - totalDroppedBalls);
    }

    public void update() {
        // A variable step of the frame delta, with 12 velocity and 16 position iterations.
        world.step(Gdx.graphics.getDeltaTime(), 12, 16);

        // Destruction happens only after the step returns, because the world is locked while it
        // steps.
        for (Fixture fixture : toBeDeleted) {
            fixture.getBody().destroyFixture(fixture);
        }
        toBeDeleted.clear();

        for (Body body : toBeDeletedBody) {
            world.destroyBody(body);
        }
        toBeDeletedBody.clear();
    }

    public void dispose() {
        world.dispose();
        for (BaseObject levelObject : levelObjects) {
            if (levelObject instanceof GateSystem) {
                ((GateSystem) levelObject).dispose();
            }
        }
    }

    public World getWorld() {
        return world;
    }

    public Array<BaseObject> getLevelObjects() {
        return levelObjects;
    }

    /**
     * Returns true only when a ball is placed. It fails when the budget is used up or when
     * testPointFixture rejects the point.
     */
    public boolean createBall(float x, float y) {
        if (totalDroppedBalls < levelConfig.maxBalls && !testPointFixture(x, y)) {
            levelObjects.add(new BallObject(x, y, world));
            totalDroppedBalls++;
            levelEventListener.totalBallsChanged(levelConfig.maxBalls - totalDroppedBalls);

            // nextInt(5) yields 0 to 4, choosing one of five drop sounds with equal chance.
            int randNumber = rand.nextInt(5);
            if (randNumber == 0) {
                Assets.playSound(Assets.ballDropSound);
            }
            else if (randNumber == 1) {
                Assets.playSound(Assets.ballDropSound2);
            }
            else if (randNumber == 2) {
                Assets.playSound(Assets.ballDropSound3);
            }
            else if (randNumber == 3) {
                Assets.playSound(Assets.ballDropSound4);
            }
            else if (randNumber == 4) {
                Assets.playSound(Assets.ballDropSound5);
            }

            return true;
        }
        return false;
    }

    /**
     * Call log once per frame. At most once per elapsed second it saves a screenshot numbered by
     * id, which then increments.
     */
    public class ScreenShotSaver {
        int id = 0;
        long startTime = 0;

        public ScreenShotSaver() {
            startTime = TimeUtils.nanoTime();
        }

        public void log() {
            // 1,000,000,000 nanoseconds is one second.
            if ((TimeUtils.nanoTime() - startTime) > 1000000000) {
                saveScreenshot(id);

                id++;
                startTime = TimeUtils.nanoTime();
            }
        }
    }

    public void saveScreenshot(int id) {
        // Reads the whole back buffer flipped vertically, because GL rows start at the bottom.
        byte[] allBytes = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);

        // RGBA8888 uses four bytes per pixel, matching the byte array read above.
        BufferUtils.copy(allBytes, 0, pixmap.getPixels(), allBytes.length);

        PixmapIO.writePNG(Gdx.files.external("/Users/someuser/videoimages/0" + id + ".png"), pixmap);
        pixmap.dispose();
    }

    /**
     * Pins the body to a new static body at the same position. Both local anchors stay at their
     * default origins. With motorSpeed zero, the motor holds the rotation still until the torque
     * needed to move it exceeds maxMotorTorque.
     */
    public void createCenterJoint(Body body) {
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.StaticBody;
        myBodyDef.position.set(body.getPosition().x, body.getPosition().y);
        Body anchorBody = world.createBody(myBodyDef);

        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = body;
        revoluteJointDef.bodyB = anchorBody;
        revoluteJointDef.collideConnected = false;
        revoluteJointDef.enableMotor = true;

        //if the joint can't move fast enough to orbit at given speed this value has to be increased.
        revoluteJointDef.maxMotorTorque = levelConfig.jointMaxMotorTorque;
        revoluteJointDef.motorSpeed = 0.0f;
        world.createJoint(revoluteJointDef);
    }

    /**
     * Returns true when the point lies inside a fixture or too close to the finish or a ball.
     */
    public boolean testPointFixture(final float x, final float y) {
        // Start time, used only for the elapsed-time log lines.
        long timeClick = TimeUtils.millis();

        world.getFixtures(fixturesArray);
        world.getBodies(bodiesArray);
        // Every fixture counts, sensors included, so a tap inside the drop sensor strip is also
        // refused.
        for(Fixture fixture: fixturesArray) {
            if (fixture.testPoint(x, y)) {
                Constants.log("In point");
                Constants.log("Time Click Elapse:" + (TimeUtils.timeSinceMillis(timeClick)));

                return true;
            }
        }

        // Point checks use distance. A ball at (2, 3) and a tap at (2.1, 3.1) are about 0.141
        // apart, which is within 0.16, so the tap is refused. The finish uses a slightly wider
        // 0.18.
        for (BaseObject levelObject : levelObjects) {
            if (levelObject instanceof FinishObject &&
                    levelObject.getBody().getPosition().dst(x, y) <= 0.18f) {
                Constants.log("Near point");
                Constants.log("Time Click Elapse:" + (TimeUtils.timeSinceMillis(timeClick)));

                return true;
            } else if (levelObject instanceof BallObject &&
                    levelObject.getBody().getPosition().dst(x, y) <= 0.16f) {
                Constants.log("Near point");
                Constants.log("Time Click Elapse:" + (TimeUtils.timeSinceMillis(timeClick)));

                return true;
            }
        }

        Constants.log("Time Click Elapse:" + (TimeUtils.timeSinceMillis(timeClick)));

        return false;
    }

    /**
     * A static sensor centred at y = -3. Its half-height of 1 spans y -4 to -2, and its half-width
     * of twice VIRTUAL_WIDTH makes it four screen widths wide. It detects contacts without
     * colliding, and its group of 25 matches the check in beginContact.
     */
    public void createDropSensor() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(Constants.VIRTUAL_WIDTH / 2, -3.0f);
        Body body = world.createBody(bodyDef);

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(Constants.VIRTUAL_WIDTH * 2, 1f);

        //		Create a fixture definition to apply our shape to
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.groupIndex = 25;
        body.createFixture(fixtureDef);
        polygonShape.dispose();
    }

    public Vector2 getAnchorPoint() {
        return anchorPoint;
    }
}
