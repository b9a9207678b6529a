package com.google.ads;

/**
 * STAND-IN for the legacy AdMob SDK's banner sizes (the SDK is not served here).
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize IAB_BANNER = new AdSize(60);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
