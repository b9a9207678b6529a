/*
 * Runnable that, when run, asks the activity's Chartboost object to show an interstitial ad.
 */
package com.brirabex.photomaker;

class InterstitialAdRunnable implements Runnable {
    final SaveViewActivity activity;

    InterstitialAdRunnable(SaveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getChartboost().showInterstitial();
    }
}
