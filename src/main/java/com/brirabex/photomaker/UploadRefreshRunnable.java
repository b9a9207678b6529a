package com.brirabex.photomaker;

/**
 * Calls onRefresh on the uploading task's activity once the delay has passed.
 */
class UploadRefreshRunnable implements Runnable {
	final BitmapUploadTask task;

	UploadRefreshRunnable(BitmapUploadTask task) {
		this.task = task;

	}

	@Override
	public void run() {
		task.activity.onRefresh();
	}
}
