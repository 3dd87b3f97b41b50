/*
 * Makes an image whose touch area and debug outline reach offset units past every edge, so a small
 * picture is easier to hit.
 */
package com.selsatia.unbalance.screens.utils;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BiggerImage extends Image {

    private float offset = 0;

    public BiggerImage(Drawable drawable, float offset) {
        super(drawable);
        this.offset = offset;
    }


    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if(touchable && getTouchable() != Touchable.enabled) return null;
        return x >= -offset && x < getWidth()+offset && y >= -offset && y < getHeight()+offset ? this : null;
    }

    @Override
    protected void drawDebugBounds(ShapeRenderer shapes) {
        if (!getDebug()) return;
        shapes.set(ShapeRenderer.ShapeType.Line);
        // The outline grows by offset on each side, so it is 2*offset wider and taller than the
        // image.
        shapes.setColor(getStage().getDebugColor());
        shapes.rect(getX()-offset, getY()-offset, getOriginX()+offset, getOriginY()+offset, getWidth()+offset*2, getHeight()+offset*2, getScaleX(), getScaleY(), getRotation());
    }
}
