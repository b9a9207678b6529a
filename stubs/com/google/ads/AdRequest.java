package com.google.ads;

/**
 * STAND-IN for the legacy AdMob SDK's ad request (the SDK is not served here).
 */
public class AdRequest {
}
