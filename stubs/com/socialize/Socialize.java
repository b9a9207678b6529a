/*
 * Each lifecycle method here only logs the activity's simple class name, and onCreate ignores
 * savedInstanceState.
 */
package com.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * STAND-IN for the Socialize SDK, which is not served here: it logs the activity lifecycle it is
 * told about.
 */
public final class Socialize {
    private static final String TAG = "Socialize";

    private Socialize() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getSimpleName());
    }
}
