// Stand-in for the Ani animation library (com.nukethemoon.tools.ani), not the real library: a small
// timing engine with only the members the game calls.
package com.nukethemoon.tools.ani;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs animations on the wall clock in milliseconds, each after its own delay. update() does its
 * work at most once per update interval.
 */
public class Ani {
    private final int updateInterval;
    private final List<BaseAnimation> animations = new ArrayList<BaseAnimation>();
    private long lastUpdate;

    public Ani(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public void add(BaseAnimation animation) {
        add(0, animation);
    }

    public void add(int delay, BaseAnimation animation) {
        animation.startTime = System.currentTimeMillis() + delay;
        animations.add(animation);
    }

    public void update() {
        long now = System.currentTimeMillis();
        if (now - lastUpdate < updateInterval) {
            return;
        }
        lastUpdate = now;
        // A copy, because an animation may add or reset animations while it runs.
        for (BaseAnimation animation : new ArrayList<BaseAnimation>(animations)) {
            if (animation.update(now)) {
                animations.remove(animation);
            }
        }
    }

    public void resetHard() {
        animations.clear();
    }

    public int getAnimationCount() {
        return animations.size();
    }
}
