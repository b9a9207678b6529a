/*
 * Chartboost delegate that allows interstitials everywhere, including the first session, and logs
 * each interstitial stage under the "Base" tag. It turns off the more-apps page by returning false
 * for its request, display and loading-view queries.
 */
package com.brirabex.photomaker;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;

final class ChartboostListener implements ChartboostDelegate {

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		Log.i("Base", "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
		Log.i("Base", "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public void didCacheInterstitial(String location) {
		Log.i("Base", "INTERSTITIAL '" + location + "' CACHED");
	}

	@Override
	public void didFailToLoadInterstitial(String location) {
		Log.i("Base", "INTERSTITIAL '" + location + "' REQUEST FAILED");
	}

	/**
	 * Caching the same location again as soon as it is dismissed gets a fresh interstitial ready
	 * for the next show. The call goes through the static chartboost field held by BaseActivity.
	 */
	@Override
	public void didDismissInterstitial(String location) {
		BaseActivity.chartboost.cacheInterstitial(location);
		Log.i("Base", "INTERSTITIAL '" + location + "' DISMISSED");
	}

	/**
	 * Close and click events are ignored, so the re-cache happens only on dismissal.
	 */
	@Override
	public void didCloseInterstitial(String location) {
	}

	@Override
	public void didClickInterstitial(String location) {
	}

	@Override
	public void didShowInterstitial(String location) {
		Log.i("Base", "INTERSTITIAL '" + location + "' SHOWN");
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return false;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		return false;
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return false;
	}

	@Override
	public void didFailToLoadMoreApps() {

	}

	@Override
	public void didCacheMoreApps() {

	}

	@Override
	public void didDismissMoreApps() {

	}

	@Override
	public void didCloseMoreApps() {

	}

	@Override
	public void didClickMoreApps() {

	}

	@Override
	public void didShowMoreApps() {

	}

}
