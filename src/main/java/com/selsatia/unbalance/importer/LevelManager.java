/*
 * Parses a JSON file of level metadata once and builds a LevelConfig for one entry on request.
 * getLevelData finds the entry by category and then by name. It copies scale, torque, ball count,
 * any gate segments and the gem setup chosen by hardness, and it builds the level file's path from
 * the same two keys. The global hardness switch in Constants can override the requested hardness.
 */
package com.selsatia.unbalance.importer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.selsatia.unbalance.Constants;
import com.selsatia.unbalance.levels.GateConfig;
import com.selsatia.unbalance.levels.LevelConfig;

public class LevelManager {

    /**
     * These values also pick the gemConfig entry: HARDNESS_1 selects index 0 and HARDNESS_2
     * selects index 1.
     */
    public static int HARDNESS_1 = 0;
    public static int HARDNESS_2 = 1;
    JsonValue root;

    public LevelManager(String path) {
        // The whole file is parsed once here, and each getLevelData call reads from the tree held
        // in root.
        root = new JsonReader().parse(Gdx.files.internal(path));
    }

    public LevelConfig getLevelData(String category, String levelName, int hardness) {
        // If the category is absent, get returns null and the second lookup throws a
        // NullPointerException.
        JsonValue levelData = root.get(category).get(levelName);
        // Runs before hardness is stored, so the LevelConfig records the overridden value.
        if (!Constants.hardness) {
            hardness = HARDNESS_1;
        }
        LevelConfig levelConfig = new LevelConfig();
        levelConfig.hardness = hardness;
        levelConfig.levelName = levelData.getString("levelName");
        levelConfig.levelPath = "levels/" + category + "/" + levelName + ".json";

        float scaleX = levelData.getFloat("scaleX");
        float scaleY = levelData.getFloat("scaleY");
        levelConfig.scale = new Vector2(scaleX, scaleY);
        // A float divided by an int: scaleX 2.0 and levelScale 4 give 0.5, while a levelScale of 0
        // gives infinity instead of throwing.
        levelConfig.levelScale = scaleX / levelData.getInt("levelScale");

        levelConfig.jointMaxMotorTorque = levelData.getFloat("jt");
        levelConfig.maxBalls = levelData.getInt("ballCount");

        // A present but empty gateConfig still sets hasGate to true and adds no gates; gates are
        // added in array order.
        if (levelData.has("gateConfig")) {

            JsonValue gates = levelData.get("gateConfig");
            levelConfig.hasGate = true;
            for (JsonValue gate : gates) {
                GateConfig gateConfig = new GateConfig();
                gateConfig.startPoint = new Vector2(gate.getFloat("sx"), gate.getFloat("sy"));
                gateConfig.endPoint = new Vector2(gate.getFloat("ex"), gate.getFloat("ey"));
                gateConfig.thickness = gate.getFloat("thickness");
                gateConfig.upwards = gate.getBoolean("upwards");
                levelConfig.gateConfig.add(gateConfig);
            }
        }

        JsonValue gemConfig = levelData.get("gemConfig");
        // Any other hardness value leaves gemPosition and finishOffset unset, and HARDNESS_2 needs
        // at least two gemConfig entries.
        if (hardness == HARDNESS_1) {
            levelConfig.gemPosition = new Vector2(gemConfig.get(0).getFloat("gemX"), gemConfig.get(0).getFloat("gemY"));
            levelConfig.finishOffset = new Vector2(gemConfig.get(0).getFloat("finishOffsetX"), gemConfig.get(0).getFloat("finishOffsetY"));
        } else if (hardness == HARDNESS_2) {
            levelConfig.gemPosition = new Vector2(gemConfig.get(1).getFloat("gemX"), gemConfig.get(1).getFloat("gemY"));
            levelConfig.finishOffset = new Vector2(gemConfig.get(1).getFloat("finishOffsetX"), gemConfig.get(1).getFloat("finishOffsetY"));
        }

        return levelConfig;
    }
}
