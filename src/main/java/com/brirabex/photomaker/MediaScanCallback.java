/*
 * Runs one media scan over the activity's shared scanner connection: once connected it asks for
 * the stored path to be scanned with a null MIME type, and when the scan completes it disconnects.
 */
package com.brirabex.photomaker;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient{
	final BaseActivity activity;
	final String path;

	MediaScanCallback(BaseActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}
	@Override
	public void onMediaScannerConnected() {
		activity.scannerConnection.scanFile(path, null);
		Log.i("Base",  "connection established");

	}

	@Override
	public void onScanCompleted(String scannedPath, Uri uri) {
		activity.scannerConnection.disconnect();
		Log.i("Base", "scan completed");
	}
}
