package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * STAND-IN for the Chartboost ad SDK, which is not served here. It keeps the session calls it is
 * given in the log and never shows an interstitial: each request is reported to the delegate as
 * failed to load.
 */
public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final String DEFAULT_LOCATION = "Default";
    private static Chartboost instance;
    private ChartboostDelegate delegate;

    public static Chartboost sharedChartboost() {
        if (instance == null) {
            instance = new Chartboost();
        }
        return instance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.delegate = delegate;
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName() + " app " + appId);
    }

    public void startSession() {
        Log.i(TAG, "startSession");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getSimpleName());
    }

    /** No interstitial is ever on screen, so back is never taken. */
    public boolean onBackPressed() {
        return false;
    }

    public void showInterstitial() {
        Log.i(TAG, "showInterstitial");
        if (delegate != null && delegate.shouldRequestInterstitial(DEFAULT_LOCATION)) {
            delegate.didFailToLoadInterstitial(DEFAULT_LOCATION);
        }
    }

    public void cacheInterstitial(String location) {
        Log.i(TAG, "cacheInterstitial " + location);
        if (delegate != null) {
            delegate.didFailToLoadInterstitial(location);
        }
    }
}
