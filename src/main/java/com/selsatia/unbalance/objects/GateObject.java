/*
 * Wraps a gate line fixed to a parent body. It builds a Line from scaled endpoints, tags the
 * line's fixture with this object and keeps the unscaled midpoint. GateSystem does the drawing, so
 * render is empty, and setVisible forwards the flag to the line.
 */
package com.selsatia.unbalance.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.renderer.line.Line;

public class GateObject implements BaseObject {
    float angle;
    Vector2 position;
    boolean isVisible = true;
    float alpha = 1f;
    Vector2 temp = new Vector2();
    private Vector2 startPoint;
    private Vector2 endPoint;
    private Body body;
    float scale;
    private Line line;
    private Vector2 centerPoint;
    Fixture fixture;

    public GateObject(Vector2 startPoint, Vector2 endPoint, float thickness, Body mainBody, float scale) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.body = mainBody;
        this.scale = scale;
        // The endpoints are copied before scaling, so the caller's vectors stay unchanged;
        // GateSystem later applies the same factor to centerPoint.
        line = new Line(startPoint.cpy().scl(0.008333334f), endPoint.cpy().scl(0.008333334f), mainBody, thickness, Constants.BALL_COLOR, (short) 1);
        this.centerPoint = (endPoint.cpy().add(startPoint)).scl(0.5f);
        fixture = line.getFixture();
        fixture.setUserData(this);
    }

    @Override
    public void render(SpriteBatch batch, float alpha) {

    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
        line.isVisible = visible;
    }

    @Override
    public Body getBody() {
        return body;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public Line getLine() {
        return line;
    }

    /**
     * Returns the stored vector itself, so a caller that scales it changes the gate's centre in
     * place.
     */
    public Vector2 getCenterPoint() {
        return centerPoint;
    }
}
