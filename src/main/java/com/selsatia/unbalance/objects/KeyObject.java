/*
 * Creates the key pickup as a spinning kinematic sensor box and draws the key sprite over it. It
 * uses the gem's shared-animation pattern: a static manager created or hard-reset on each
 * construction, updated in render, and given a grow, shrink and fade by addCollectAnimation.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.nukethemoon.tools.ani.Ani;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.animations.FadeOutAnimation;
import com.selsatia.unbalance.animations.ScaleToAnimation;
import com.selsatia.unbalance.managers.Assets;

public class KeyObject implements BaseObject {
    static Ani animationManager;
    private Sprite sprite;
    private Body body;
    final short  CATEGORY_PLAYER = 0x0004; // 0000000000000100 in 2 bytes

    public KeyObject(float x, float y, World world) {
        if(animationManager != null){
            animationManager.resetHard();
        }else{
            animationManager = new Ani(16);
        }

        // Colour, alpha and scale are restored because the shared key sprite keeps whatever the
        // last collect animation left on it, such as scale 0.
        sprite = Assets.keySprite;
        sprite.setColor(Constants.KEY_COLOR);
        sprite.setAlpha(1);
        sprite.setScale(1);


        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        // These are the half extents of a 0.330 by 0.150 box, the same size render draws the
        // sprite at.
        shape.setAsBox(0.330f / 2f, 0.150f / 2f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 5f;
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.isSensor = true;
        // A sensor in its own group 5; it reports overlaps but never pushes other bodies.
        fixtureDef.filter.groupIndex = 5;
        body.createFixture(fixtureDef);
        shape.dispose();
        body.setAngularVelocity(0.6f);
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        animationManager.update();
        body.setAngularDamping(0);
        Vector2 keyPos = body.getPosition();
        sprite.setSize(0.330f, 0.150f);
        sprite.setOriginCenter();
        // Sprite rotation is taken from the body, so the physical spin is what gets drawn.
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.setPosition(keyPos.x - sprite.getWidth() / 2, keyPos.y - sprite.getHeight() / 2);
        sprite.draw(batch, alpha);
    }

    public void addCollectAnimation() {

        // Raises the spin from 0.6 to 3.1 rad/s while the sprite grows to 1.57, then shrinks to 0
        // and fades.
        body.setAngularVelocity(3.1f);

        animationManager.add(new ScaleToAnimation(sprite, 300, 1.57f));
        animationManager.add(300, new ScaleToAnimation(sprite, 900, 0));
        animationManager.add(300, new FadeOutAnimation(sprite, 450));


    }

    public Body getBody() {
        return body;
    }
}
