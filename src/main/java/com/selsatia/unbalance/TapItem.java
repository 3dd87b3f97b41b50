/*
 * Holds one tap's position and time in milliseconds; the fields are package-private, so only the
 * getters are public.
 */
package com.selsatia.unbalance;

public class TapItem {

    float x, y;
    long timeInMillis;

    public TapItem(float x, float y, long timeInMillis) {
        this.x = x;
        this.y = y;
        this.timeInMillis = timeInMillis;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
