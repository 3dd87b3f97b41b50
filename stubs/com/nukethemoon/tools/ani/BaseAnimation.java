// Stand-in for the Ani animation library (com.nukethemoon.tools.ani), not the real library: a small
// timing engine with only the members the game calls.
package com.nukethemoon.tools.ani;

/**
 * An animation of a fixed duration in milliseconds: onStart once when its time comes, then
 * onProgress from 0 to 1, ending with exactly 1.
 */
public abstract class BaseAnimation {
    private final int duration;
    long startTime;
    private boolean started;

    public BaseAnimation(int duration) {
        this.duration = duration;
    }

    protected void onStart() {
    }

    public abstract void onProgress(float progress);

    /**
     * Returns true once the animation has reached its end.
     */
    boolean update(long now) {
        if (now < startTime) {
            return false;
        }
        if (!started) {
            started = true;
            onStart();
        }
        float progress = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
        onProgress(progress);
        return progress >= 1f;
    }
}
