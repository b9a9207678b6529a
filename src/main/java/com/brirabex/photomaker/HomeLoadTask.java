/*
 * Runnable that lays out the home screen by calling the activity's layoutHomeScreen when run.
 */
package com.brirabex.photomaker;

class HomeLoadTask implements Runnable {

	final HomeActivity activity;

	HomeLoadTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.layoutHomeScreen();
	}

}
