/*
 * Runnable that shows a Chartboost interstitial through the home activity's Chartboost instance.
 */
package com.brirabex.photomaker;

class InterstitialShowTask implements Runnable {

	final HomeActivity activity;

	InterstitialShowTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getChartboost().showInterstitial();
	}

}
