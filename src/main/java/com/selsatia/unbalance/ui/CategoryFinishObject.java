/*
 * A finish marker backed by a light dynamic Box2D circle, drawn as a sprite centered on the body
 * and shifted by offset.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.selsatia.unbalance.managers.Assets;
import com.selsatia.unbalance.objects.BaseObject;

public class CategoryFinishObject implements BaseObject {

    private Sprite sprite;
    private Body body;
    /**
     * Added to the body position when drawing; render dereferences it, so it must be set before
     * the first render.
     */
    Vector2 offset;

    public CategoryFinishObject(float x, float y, World world) {
        // Holds the Sprite instance from Assets itself, so the size and position set in render
        // also change that shared sprite.
        this.sprite = Assets.finishBallSprite;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.bullet = true;

        this.body = world.createBody(bodyDef);

        CircleShape circle = new CircleShape();
        circle.setRadius(0.10f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        // Density 0.1 keeps the 0.10-radius ball very light; group index 2 makes it always collide
        // with other group-2 fixtures.
        fixtureDef.density = 0.1f;
        fixtureDef.friction = 0.5f;
        fixtureDef.filter.groupIndex = 0x0002;

        body.createFixture(fixtureDef);
        circle.dispose();
    }

    @Override
    public void render(SpriteBatch batch, float parentAlpha) {
        Vector2 finishBallPos = body.getPosition();
        sprite.setSize(20f,20f);
        sprite.setOriginCenter();
        // Centers the 20x20 sprite on body plus offset: a body at (1,2) with offset (10,0) gives a
        // lower-left corner of (1,-8).
        sprite.setPosition(offset.x + finishBallPos.x - sprite.getWidth() / 2,
                offset.y +finishBallPos.y - sprite.getHeight() / 2);
        sprite.draw(batch, parentAlpha);
    }

    @Override
    public Body getBody() {
        return body;
    }
}
