/*
 * Owns the Box2D world for a line level: a rotating main shape built from imported lines, a finish
 * object, a gem, dropped balls and a drop sensor below the screen. A contact listener classifies
 * collisions by filter data, queues fixtures to remove and reports level passed or ball off screen
 * to the LevelEventListener. update steps the world and only then removes the queued fixtures and
 * hides their lines. createBall enforces the ball limit and refuses points blocked by fixtures or
 * near the finish.
 */
package com.selsatia.unbalance.managers;

import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.importer.ImportLevel;
import com.selsatia.unbalance.importer.LevelManager;
import com.selsatia.unbalance.levels.LevelConfig;
import com.selsatia.unbalance.levels.LevelEventListener;
import com.selsatia.unbalance.objects.BallObject;
import com.selsatia.unbalance.objects.BaseObject;
import com.selsatia.unbalance.objects.FinishObject;
import com.selsatia.unbalance.objects.GemObject;
import com.selsatia.unbalance.renderer.line.Line;

import java.util.Random;

public class LineGameLogicManager {

    /**
     * Set when the gem is reached; it stops a later drop-sensor contact from reporting ball off
     * screen.
     */
    boolean levelPassed = false;

    private int totalDroppedBalls = 0;

    private LevelConfig levelConfig;

    private LevelEventListener levelEventListener;

    /**
     * Fixtures queued by the contact listener; they are removed in update after the step, since
     * the world cannot be changed inside a contact callback.
     */
    Array<Fixture> toBeDeleted;

    Array<BaseObject> levelObjects;

    Array<Line> lines;

    Random rand;

    private Array<Fixture> fixturesArray;

    private Array<Body> bodiesArray;

    World world;

    public Body mainShapeBody;

    private GemObject gemObject;

    public LineGameLogicManager(LevelConfig levelConfig, LevelEventListener levelEventListener) {
        this.levelConfig = levelConfig;
        this.levelEventListener = levelEventListener;
        toBeDeleted = new Array<Fixture>();
        levelObjects = new Array<BaseObject>();
        lines = new Array<Line>();
        rand = new Random();
        fixturesArray = new Array<Fixture>();
        bodiesArray = new Array<Body>();
        world = new World(new Vector2(0, -9.8f), true);
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Rules by filter data: categoryBits 2 touching groupIndex 4, or categoryBits 5
                // touching groupIndex 2, queues the first fixture for removal; groupIndex 1
                // against 2 reaches the gem; groupIndex 25 against 2 is the drop sensor.
                if (contact.getFixtureA().getFilterData().categoryBits ==2 && contact.getFixtureB().getFilterData()
                        .groupIndex == 4) {
                    toBeDeleted.add(contact.getFixtureA());
                }
                if (contact.getFixtureB().getFilterData().categoryBits ==2 && contact.getFixtureA().getFilterData()
                        .groupIndex == 4) {
                    toBeDeleted.add(contact.getFixtureB());
                }
                if (contact.getFixtureA().getFilterData().categoryBits ==5 && contact.getFixtureB().getFilterData()
                        .groupIndex == 2) {
                    toBeDeleted.add(contact.getFixtureA());
                }
                if (contact.getFixtureB().getFilterData().categoryBits ==5 && contact.getFixtureA().getFilterData()
                        .groupIndex == 2) {
                    toBeDeleted.add(contact.getFixtureB());
                }
                if (contact.getFixtureA().getFilterData().groupIndex ==  1 && contact.getFixtureB().getFilterData().groupIndex == 2) {
                   gemObject.addCollectAnimation();
                   levelEventListener.levelPassed();
                   levelPassed = true;
                }
                else if (contact.getFixtureA().getFilterData().groupIndex ==  2 && contact.getFixtureB().getFilterData().groupIndex == 1) {
                    gemObject.addCollectAnimation();
                    levelEventListener.levelPassed();
                    levelPassed = true;
                }

                // Ignored once the level is passed, so a ball falling after the gem is collected
                // does not count as a failure.
                if (contact.getFixtureA().getFilterData().groupIndex ==  25 && contact.getFixtureB().getFilterData().groupIndex == 2) {
                    if (!levelPassed) {
                        levelEventListener.ballOffScreen();
                    }
                }

                else if (contact.getFixtureA().getFilterData().groupIndex ==  2 && contact.getFixtureB().getFilterData().groupIndex == 25) {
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

            }
        });
        // The main shape is a dynamic body at the origin pinned to a static anchor by a revolute
        // joint, so it can only turn about the origin.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(0, 0);
        mainShapeBody = world.createBody(bodyDef);

        BodyDef bodyDefAnchor = new BodyDef();
        bodyDefAnchor.type = BodyDef.BodyType.StaticBody;
        bodyDefAnchor.position.set(0,  0);
        Body anchorBody = world.createBody(bodyDefAnchor);

        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = mainShapeBody;
        revoluteJointDef.bodyB = anchorBody;
        revoluteJointDef.collideConnected = false;

        // A motor with speed 0 and a small max torque of 0.05 works as rotational friction: it
        // resists spin until contact torque exceeds that limit.
        revoluteJointDef.enableMotor = true;
        revoluteJointDef.maxMotorTorque = 0.05f;
        revoluteJointDef.motorSpeed = 0;

        world.createJoint(revoluteJointDef);
        // The importer receives the lines array and the main body, with levelConfig.scale.x as its
        // scale argument.
        new ImportLevel("levels/lines/" + levelConfig.levelName + ".flvl", lines, mainShapeBody, levelConfig.scale.x);
        levelObjects.add(new FinishObject(levelConfig.finishOffset.x, levelConfig.finishOffset.y, world));
        Color gemColor;
        // The gem colour depends only on hardness: one value for HARDNESS_1, another for any other
        // hardness.
        if (levelConfig.hardness == LevelManager.HARDNESS_1) {
            gemColor = Color.valueOf("#3B393A");
        }
        else {
            gemColor = Color.valueOf("#0272FC");
        }
        // gemPosition is measured from the bottom-left corner and shifted to centre-origin world
        // coordinates; for example gemPosition (0, 0) becomes (-VIRTUAL_WIDTH / 2, -VIRTUAL_HEIGHT
        // / 2).
        gemObject = new GemObject(-Constants.VIRTUAL_WIDTH / 2f + levelConfig.gemPosition.x, -Constants.VIRTUAL_HEIGHT / 2f +  levelConfig.gemPosition.y, world, gemColor);
        levelObjects.add(gemObject);

        createDropSensor();
    }

    public void update() {
        // Steps a fixed 1/60 second with 12 velocity and 16 position iterations, whatever the real
        // frame time is.
        world.step(1f / 60f, 12, 16);
        for (Fixture fixture : toBeDeleted) {
            Line line = (Line) fixture.getUserData();
            if (fixture != null && line != null) {
                fixture.getBody().destroyFixture(fixture);
            }
            // The line is hidden whenever it is present, so its drawing stops along with its
            // collision.
            if (line != null) {
                line.isVisible = false;
            }

        }
        // Cleared every frame so no fixture is processed twice across frames.
        toBeDeleted.clear();
    }

    public boolean createBall(float x, float y) {
        // A ball is created only while fewer than maxBalls have been dropped and the point is
        // clear; for maxBalls 3, the first ball reports 2 remaining and a fourth tap is refused.
        if (totalDroppedBalls < levelConfig.maxBalls && !testPointFixture(x, y)) {
            levelObjects.add(new BallObject(x, y, world));
            totalDroppedBalls++;
            levelEventListener.totalBallsChanged(levelConfig.maxBalls - totalDroppedBalls);
            // nextInt(5) yields 0 to 4, so each of the five drop sounds is picked with equal
            // chance.
            int randNumber = rand.nextInt(5);
            if (randNumber == 0) {
                Assets.playSound(Assets.ballDropSound);
            } else if (randNumber == 1) {
                Assets.playSound(Assets.ballDropSound2);
            } else if (randNumber == 2) {
                Assets.playSound(Assets.ballDropSound3);
            } else if (randNumber == 3) {
                Assets.playSound(Assets.ballDropSound4);
            } else if (randNumber == 4) {
                Assets.playSound(Assets.ballDropSound5);
            }
            return true;
        }
        return false;
    }


    // True when the point lies inside any fixture or close to the finish object.
    public boolean testPointFixture(float x, float y) {
        long time = TimeUtils.millis();
        // getFixtures refills fixturesArray with every fixture in the world, including sensors and
        // the main shape.
        world.getFixtures(fixturesArray);
        world.getBodies(bodiesArray);
        for (Fixture fixture : fixturesArray) {
           if (fixture.testPoint(x, y)) {
               Constants.log("In point");
               Constants.log("Time Click Elapse:" + TimeUtils.timeSinceMillis(time));
               return true;
           }
        }

        for (BaseObject baseObject : levelObjects) {
            if (baseObject instanceof FinishObject) {
                // Points within 0.18 world units of the finish body's position count as blocked
                // even outside any fixture.
                if (baseObject.getBody().getPosition().dst(x, y) <= 0.18f) {
                    Constants.log("Near point");
                    Constants.log("Time Click Elapse:" + TimeUtils.timeSinceMillis(time));
                    return true;
                }
            }
        }
        Constants.log("Time Click Elapse:" + TimeUtils.timeSinceMillis(time));
        return false;
    }

    public void show() {
        // Reports the remaining ball count so the UI shows it before the first tap.
        levelEventListener.totalBallsChanged(levelConfig.maxBalls - totalDroppedBalls);
    }

    public World getWorld() {
        return world;
    }

    public Array<Line> getLines() {
        return lines;
    }

    public Array<BaseObject> getLevelObjects() {
        return levelObjects;
    }

    /**
     * Disposing the world frees all its bodies and fixtures; nothing here may touch them
     * afterwards.
     */
    public void dispose() {
        world.dispose();
    }

    public void createDropSensor() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // The sensor centre sits 2 units below the bottom edge; with half-height 1 it spans from 1
        // to 3 units below it, and with half-width 2 * VIRTUAL_WIDTH it is four screen widths
        // wide.
        bodyDef.position.set(0, -Constants.VIRTUAL_HEIGHT / 2f - 2);
        Body body = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(Constants.VIRTUAL_WIDTH * 2f, 1f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        // As a sensor it reports contacts without pushing balls, and groupIndex 25 is what the
        // contact listener checks for.
        fixtureDef.isSensor = true;
        fixtureDef.filter.groupIndex = 25;
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be freed right after
        // createFixture.
        polygonShape.dispose();
    }
}
