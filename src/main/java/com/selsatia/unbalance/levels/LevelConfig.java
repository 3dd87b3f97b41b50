/*
 * Mutable settings for one level, read when GameLogicManager builds the world: the shape file and
 * name, scale, motor torque, placements, ball budget and gates.
 */
package com.selsatia.unbalance.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class LevelConfig {
    public float levelScale = 1.0f;
    public String levelPath;
    public String levelName;
    public Vector2 origin;
    public Vector2 scale;
    public float jointMaxMotorTorque = 0.03f;

    public Vector2 finishOffset;

    /**
     * Ball budget. createBall refuses new balls once this many have been dropped.
     */
    public int maxBalls = 9;

    public int hardness;
    public Vector2 gemPosition;
    public boolean hasKey = false;
    public Vector2 keyPosition;
    public boolean hasGate = false;

    public Array<GateConfig> gateConfig = new Array<GateConfig>();
}
