// Stand-in for the GameAnalytics SDK, not the real library: each event is logged.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * initializeWithGameKey ignores both keys and starts nothing, unlike the real SDK's
 * initialization.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void configureBuild(String build) {
        Log.i(TAG, "build " + build);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02) {
        Log.i(TAG, status + " " + progression01 + " " + progression02);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }
}
