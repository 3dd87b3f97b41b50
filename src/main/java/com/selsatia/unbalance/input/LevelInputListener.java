/*
 * Callbacks for tap and long press, which carry coordinates, and for swipe.
 */
package com.selsatia.unbalance.input;

public interface LevelInputListener {
    public void tap(float x, float y);
    public void longPress(float x, float y);
    public void swipe();
}
