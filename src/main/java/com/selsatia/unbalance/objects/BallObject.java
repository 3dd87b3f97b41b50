/*
 * Builds the player ball as a dynamic Box2D circle and draws the sprite from Assets centred on the
 * body each frame, so the body alone decides where the ball appears.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.selsatia.unbalance.managers.Assets;

public class BallObject implements BaseObject {
    private Sprite sprite = Assets.ballSprite;
    private Body body;

    public BallObject(float x, float y, World world) {
        //Create BALL
        BodyDef ballBodyDef = new BodyDef();
        ballBodyDef.type = BodyDef.BodyType.DynamicBody;
        ballBodyDef.position.set(x, y);
        // Bullet mode gives this small, fast body continuous collision checks, so it does not pass
        // through thin geometry between steps.
        ballBodyDef.bullet = true;
        body = world.createBody(ballBodyDef);
        CircleShape ballShape = new CircleShape();
        // A radius of 0.08 gives a 0.16 diameter, which is the size render draws the sprite at.
        ballShape.setRadius(0.08f);

        FixtureDef ballFixtureDef = new FixtureDef();
        ballFixtureDef.shape = ballShape;
        ballFixtureDef.density = 5f;
        ballFixtureDef.friction = 0.5f;
        ballFixtureDef.restitution = 0.1f;
        ballFixtureDef.filter.groupIndex = 4;
        body.createFixture(ballFixtureDef);

        ballShape.dispose();
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        Vector2 ballPos = body.getPosition();

        // Size and origin are set again every frame because the sprite is the instance held by
        // Assets, not a private copy.
        sprite.setSize(0.16f, 0.16f);
        sprite.setOriginCenter();
        sprite.setPosition(ballPos.x - sprite.getWidth() / 2, ballPos.y - sprite.getHeight() / 2);
        sprite.draw(batch, alpha);
    }

    @Override
    public Body getBody() {
        return body;
    }
}
