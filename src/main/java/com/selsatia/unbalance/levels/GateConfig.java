/*
 * Plain data for one gate, passed to a GateSystem per entry.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.math.Vector2;

public class GateConfig {
    public Vector2 startPoint;
    public Vector2 endPoint;
    public boolean upwards;
    public float thickness;
}
