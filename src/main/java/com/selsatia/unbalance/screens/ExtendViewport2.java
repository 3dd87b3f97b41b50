package com.selsatia.unbalance.screens;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * An ExtendViewport that, when asked to centre the camera, centres it on the minimum (virtual)
 * area instead of the extended world, so the extra world shows evenly on both sides of it.
 */
public class ExtendViewport2 extends ExtendViewport {

    public ExtendViewport2(float minWorldWidth, float minWorldHeight) {
        this(minWorldWidth, minWorldHeight, new OrthographicCamera());
    }

    public ExtendViewport2(float minWorldWidth, float minWorldHeight, Camera camera) {
        super(minWorldWidth, minWorldHeight, camera);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Passing false keeps the parent from first centring on the extended world.
        super.update(screenWidth, screenHeight, false);
        if (centerCamera) {
            // With a 480x800 minimum widened to 600 units, x is 240 and the view spans -60 to 540.
            getCamera().position.set(getMinWorldWidth() / 2, getMinWorldHeight() / 2, 0);
            getCamera().update();
        }
    }
}
