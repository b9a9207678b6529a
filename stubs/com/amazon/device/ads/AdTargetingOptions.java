package com.amazon.device.ads;

/**
 * STAND-IN for the Amazon Mobile Ads SDK's targeting options (none are set by the app).
 */
public class AdTargetingOptions {
}
