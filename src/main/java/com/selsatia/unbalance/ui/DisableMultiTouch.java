package com.selsatia.unbalance.ui;

import com.badlogic.gdx.InputAdapter;

/**
 * Put before a stage in an InputMultiplexer: it swallows the touches of every finger but the
 * first, so only pointer 0 reaches the stage.
 */
public class DisableMultiTouch extends InputAdapter {

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // True marks the event handled and stops the multiplexer; pointer 0 gets false and passes
        // on.
        return pointer > 0;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return pointer > 0;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return pointer > 0;
    }
}
