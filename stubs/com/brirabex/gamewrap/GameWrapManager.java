package com.brirabex.gamewrap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * STAND-IN for the GameWrap manager, which this project does not hold: it logs the device
 * information it is handed instead of reporting it.
 */
public final class GameWrapManager {
    private static final GameWrapManager INSTANCE = new GameWrapManager();

    public static GameWrapManager getInstance() {
        return INSTANCE;
    }

    public void handleDeviceInfo(Activity activity, Bundle info) {
        for (String key : info.keySet()) {
            Log.i("GameWrapManager", key + "=" + info.get(key));
        }
    }
}
