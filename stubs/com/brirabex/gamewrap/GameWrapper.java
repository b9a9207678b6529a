package com.brirabex.gamewrap;

import android.util.Log;

/**
 * STAND-IN for the GameWrap wrapper library, which this project does not hold: stop() is
 * logged.
 */
public final class GameWrapper {
    private static final GameWrapper INSTANCE = new GameWrapper();

    public static GameWrapper getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Log.i("GameWrapper", "stop");
    }
}
