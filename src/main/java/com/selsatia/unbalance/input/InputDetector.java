package com.selsatia.unbalance.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Turns screen touches into level gestures in world coordinates: a touch down is a tap at once, a
 * long press comes from the gesture detector, and a fling is a swipe. Every method returns false,
 * so the gesture detector behind this processor still sees the touches.
 */
public class InputDetector extends InputAdapter implements GestureDetector.GestureListener {
    private Viewport viewport;
    private LevelInputListener levelInputListener;
    /**
     * Every conversion reuses this vector, so the one toWorld returns is overwritten by the next
     * touch; copy x and y out at once.
     */
    private Vector3 touchPoint = new Vector3();

    public InputDetector(Viewport viewport, LevelInputListener levelInputListener) {
        this.viewport = viewport;
        this.levelInputListener = levelInputListener;
    }

    private Vector3 toWorld(float screenX, float screenY) {
        // Unproject flips the screen y, whose origin is at the top, into world y.
        return viewport.unproject(touchPoint.set(screenX, screenY, 0));
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Every touch down is a tap, including one that later becomes a long press or a fling.
        Vector3 world = toWorld(screenX, screenY);
        levelInputListener.tap(world.x, world.y);
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        Vector3 world = toWorld(x, y);
        levelInputListener.longPress(world.x, world.y);
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Velocity and direction are ignored, so any fling is the same swipe.
        levelInputListener.swipe();
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
