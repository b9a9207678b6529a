package com.brirabex.gamewrap;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * STAND-IN for the GameWrap store prompt, which this project does not hold: a plain dialog that
 * asks for a rating of the app in its store.
 */
public final class StorePrompt {
    private StorePrompt() {
    }

    public static void show(Activity activity, String appName, String store, String packageName) {
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("Enjoying " + appName + "? Rate it on " + store + " (" + packageName + ").")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
