// Stand-in for the LittleDog library, not the real library: does nothing.
package com.google.littleDog;

import android.app.Activity;

public class LittleDog {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
