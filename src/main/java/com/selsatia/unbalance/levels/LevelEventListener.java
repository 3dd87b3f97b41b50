/*
 * Callbacks from level logic: ball count changes, level passed, ball fallen, key taken.
 */
package com.selsatia.unbalance.levels;

public interface LevelEventListener {
    public void totalBallsChanged(int totalBalls);
    public void levelPassed();
    public void ballOffScreen();
    public void keyTaken();
}
