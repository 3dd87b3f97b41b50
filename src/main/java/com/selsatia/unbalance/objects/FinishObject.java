/*
 * Creates the finish target as a light dynamic circle body and draws a tinted sprite centred on
 * it; getPosition exposes the body's location to callers.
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
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.managers.Assets;

public class FinishObject implements BaseObject {
    private Sprite sprite = Assets.finishBallSprite;
    private Body body;

    public FinishObject(float x, float y, World world) {
        BodyDef finishBallBodyDef = new BodyDef();
        finishBallBodyDef.type = BodyDef.BodyType.DynamicBody;
        finishBallBodyDef.position.set(x, y);
        // Uses continuous collision like the ball, so fast contacts are not skipped.
        finishBallBodyDef.bullet = true;
        body = world.createBody(finishBallBodyDef);
        CircleShape finishBallShape = new CircleShape();
        finishBallShape.setRadius(0.1f);

        FixtureDef finishBallFixtureDef = new FixtureDef();
        finishBallFixtureDef.shape = finishBallShape;
        // A density of 0.1, against the ball's 5, makes this body far lighter for its size, so
        // contacts push it around easily.
        finishBallFixtureDef.density = 0.1f;
        finishBallFixtureDef.friction = 0.5f;
        // Group 2 differs from the ball, button, gem and key groups, so its collisions with them
        // follow category and mask bits rather than the shared-group rule.
        finishBallFixtureDef.filter.groupIndex = 2;
        body.createFixture(finishBallFixtureDef);
        finishBallShape.dispose();
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        Vector2 finishBallPos = body.getPosition();
        sprite.setColor(Constants.BALL_COLOR);
        // 0.2 matches the diameter of the 0.1-radius circle.
        sprite.setSize(0.2f, 0.2f);
        sprite.setOriginCenter();
        sprite.setPosition(finishBallPos.x - sprite.getWidth() / 2, finishBallPos.y - sprite.getHeight() / 2);
        sprite.draw(batch, alpha);
    }

    @Override
    public Body getBody() {
        return body;
    }

    public Vector2 getPosition() {
        return body.getPosition();
    }
}
