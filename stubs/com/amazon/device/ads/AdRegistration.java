package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the Amazon Mobile Ads SDK, which is not served here: it logs the app key.
 */
public final class AdRegistration {
    private AdRegistration() {
    }

    public static void setAppKey(Context context, String appKey) {
        Log.i("AmazonAds", "app key " + appKey);
    }
}
