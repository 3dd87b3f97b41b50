/*
 * Creates a collectible gem as a spinning kinematic sensor and draws a tinted sprite that follows
 * the body's rotation. All gems share one static animation manager, which each construction
 * creates or hard-resets. render advances that manager before drawing, and addCollectAnimation
 * queues a grow, shrink and fade on the sprite.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.Color;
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
import com.selsatia.unbalance.animations.FadeOutAnimation;
import com.selsatia.unbalance.animations.ScaleToAnimation;
import com.selsatia.unbalance.managers.Assets;

public class GemObject implements BaseObject {
    static Ani animationManager;
    private Sprite sprite;
    private Body body;
    private static float gemSize = 0.24f;
    final short  CATEGORY_PLAYER = 0x0004; // 0000000000000100 in 2 bytes

    public GemObject(float x, float y, World world, Color color) {
        if(animationManager != null){
            animationManager.resetHard();
        }else{
            animationManager = new Ani(16);
        }

        // The sprite comes from Assets, so its colour, alpha and scale are reset here, clearing
        // values such as scale 0 or a faded alpha left by a collect animation.
        sprite = Assets.gemSprite;
        sprite.setColor(color);
        sprite.setAlpha(1);
        sprite.setScale(1);


        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        // box rotated by 45 degrees
        shape.setAsBox(gemSize / 2f, gemSize / 2f, new Vector2(0,0), 0.7853982f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 5f;
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = 0.1f;
        // A sensor reports contacts without any physical response.
        fixtureDef.isSensor = true;
        fixtureDef.filter.groupIndex = 1;
        body.createFixture(fixtureDef);
        shape.dispose();
        // Kinematic bodies keep their set velocity, so this 0.6 rad/s spin continues without
        // further input.
        body.setAngularVelocity(0.6f);
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        animationManager.update();
        body.setAngularDamping(0);
        Vector2 gemPos = body.getPosition();
        // Drawn 0.30 wide, a little larger than the 0.24 collision box.
        sprite.setSize(gemSize + 0.06f, gemSize + 0.06f);
        sprite.setOriginCenter();
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.setPosition(gemPos.x - sprite.getWidth() / 2, gemPos.y - sprite.getHeight() / 2);
        sprite.draw(batch, alpha);
    }

    public void addCollectAnimation() {

        body.setAngularVelocity(3.1f);

        // The later two animations take 300 as their first argument, matching the length of this
        // scale-up to 1.57. The sprite then shrinks to scale 0 over 900 while fading over 450.
        animationManager.add(new ScaleToAnimation(sprite, 300, 1.57f));
        animationManager.add(300, new ScaleToAnimation(sprite, 900, 0));
        animationManager.add(300, new FadeOutAnimation(sprite, 450));


    }

    public Body getBody() {
        return body;
    }
}
