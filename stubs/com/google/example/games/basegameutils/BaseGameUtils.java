// Stand-in for the Play Games samples' BaseGameUtils, not the real library: shows no dialogs,
// it logs what it would show.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    /**
     * The stand-in's failures carry no resolution, so none starts and false is returned.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, int fallbackErrorMessage) {
        Log.i("BaseGameUtils", "no resolution for error " + result.getErrorCode());
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actualResponseCode,
            int errorDescription) {
        Log.i("BaseGameUtils", activity.getString(errorDescription));
    }
}
