/*
 * Pairs a scene2d Image with a small dynamic Box2D circle and copies the body's position onto the
 * image. The caller adds the image from getImage to a stage and calls update every frame.
 */
package com.selsatia.unbalance.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.selsatia.unbalance.managers.Assets;

public class CategoryBallObject {

    private Image image;
    private Body body;

    /**
     * Density 5 on a 0.08 radius makes a small but heavy ball; a positive group index 4 makes it
     * always collide with other fixtures in group 4.
     */
    public CategoryBallObject(float x, float y, World world) {
        this.image = new Image(new SpriteDrawable(Assets.ballSprite));

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.bullet = true;

        this.body = world.createBody(bodyDef);

        CircleShape circle = new CircleShape();
        circle.setRadius(0.08f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 5f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.filter.groupIndex = 0x0004;

        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the temporary shape can be freed here.
        circle.dispose();
    }

    public void update() {
        Vector2 position = this.body.getPosition();
        this.image.setSize(15,15);

        // Centers the 15x15 image on the body, using world coordinates directly: a body at
        // (100,50) puts the image at (92.5,42.5).
        this.image.setPosition(position.x - this.image.getWidth() / 2,position.y - this.image.getHeight() / 2);
    }

    public Image getImage() {
        return image;
    }
}
