/*
 * Creates a gate's pressable button as a dynamic box body placed by the caller next to the gate,
 * and draws it as a rotated, tinted sprite until hidden. The fixture's user data is this object.
 * setVisible only stops drawing; the body stays in the world.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.managers.Assets;

public class ButtonObject implements BaseObject {
    float angle;
    Vector2 position = new Vector2();
    boolean isVisible = true;
    float alpha = 1f;
    private Sprite sprite = Assets.whiteBackgroundSprite2;
    private Vector2 size;
    private Body body;
    Fixture fixture;

    public ButtonObject(float x, float y, Vector2 size, World world, boolean upwards, Vector2 differenceFromMain, float angle) {
        this.size = size;
        System.out.println("Our Size:" + size.toString());
        PolygonShape shape = new PolygonShape();
        // The box is centred on the body, so the body position is the button's centre, which
        // render relies on when it places the sprite.
        shape.setAsBox(size.x / 2, size.y / 2, new Vector2(0, 0), 0);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 10.5f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.0f;
        fixtureDef.filter.groupIndex = 3;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Moves the spawn point 0.005 on each axis against the sign of differenceFromMain, back
        // toward the gate. For example, a difference of (0.03, -0.03) gives (x - 0.005, y +
        // 0.005). A zero component takes the negative branch.
        float minus = 0.005f;
        if (differenceFromMain.x > 0) {
            if (differenceFromMain.y > 0)
                bodyDef.position.set(x - minus, y - minus);
            else
                bodyDef.position.set(x - minus, y + minus);
        } else {
            if (differenceFromMain.y > 0)
                bodyDef.position.set(x + minus, y - minus);
            else
                bodyDef.position.set(x + minus, y + minus);
        }
        bodyDef.fixedRotation = false;
        // The gate line's angle arrives in degrees, and Box2D takes radians.
        bodyDef.angle = MathUtils.degreesToRadians * angle;
        body = world.createBody(bodyDef);
        fixture = body.createFixture(fixtureDef);
        shape.dispose();
        fixture.setUserData(this);
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {
        Vector2 buttonPos = body.getPosition();
        position.setAngleRad(body.getAngle() + this.angle * MathUtils.degreesToRadians);
        // Colour, size, rotation and origin are set on the shared asset sprite every frame before
        // drawing.
        sprite.setColor(Constants.BALL_COLOR);
        sprite.setSize(size.x, size.y);
        sprite.setOriginCenter();
        sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        sprite.setPosition(buttonPos.x - sprite.getWidth() / 2, buttonPos.y - sprite.getHeight() / 2);
        // The alpha argument is not applied; a visible button is drawn fully opaque.
        if (isVisible)
            sprite.draw(batch, 1f);
    }

    @Override
    public Body getBody() {
        return body;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public Fixture getFixture() {
        return fixture;
    }
}
