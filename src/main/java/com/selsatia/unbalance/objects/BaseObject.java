/*
 * Common contract for level objects: draw through a batch with an alpha, and expose a Box2D body.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

public interface BaseObject {
    public void render(SpriteBatch spriteBatch, float alpha);
    public Body getBody();
}
