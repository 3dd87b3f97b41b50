/*
 * Holds game-wide settings as mutable public static fields that any class can read or reassign at
 * run time, plus a log helper that prints to standard output.
 */
package com.selsatia.unbalance;

import com.badlogic.gdx.graphics.Color;

public class Constants {
    public static Color BALL_COLOR = Color.valueOf("#545454");
    public static Color BALL_COLOR_MAIN = Color.valueOf("#545454");
    public static Color BALL_COLOR_LINES = Color.valueOf("#0355DD");
    public static Color KEY_COLOR = Color.valueOf("#0272FC");
    public static Color MAIN_COLOR = Color.valueOf("#D91404");
    public static Color BLINDNESS_COLOR = Color.valueOf("#0355DD");
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean iCloudEnabled = true;
    public static boolean colorBlindnessEnabled = true;
    /**
     * When false, LevelManager.getLevelData ignores the requested hardness and always loads the
     * first gem setup.
     */
    public static boolean hardness = true;
    public static float VIRTUAL_WIDTH = 4f;
    public static float VIRTUAL_HEIGHT = 7.11f;
    public static boolean DEBUG = false;
    public static boolean LOG_FPS = false;
    /**
     * Only log reads this private flag; when false, every log call prints nothing.
     */
    private static boolean LOGS = true;
    public static int PLATFORM = 1;

    public static void log(String message) {
        if (LOGS) {
            System.out.println(message);
        }
    }
}
