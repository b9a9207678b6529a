/*
 * When run, asks the small image list activity to add its camera buttons.
 */
package com.brirabex.photomaker;

class LayoutReadyTask implements Runnable {
	final PLSmallImageListViewActivity activity;

	LayoutReadyTask(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addCameraButtons();
	}
}
