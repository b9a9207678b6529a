/*
 * Shows the second upload-success message as a long toast on the uploading task's activity when
 * run.
 */
package com.brirabex.photomaker;

import android.widget.Toast;

import com.fivemina.news.R;

class UploadToastRunnable implements Runnable {
	final BitmapUploadTask task;

	UploadToastRunnable(BitmapUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity, R.string.text_uploaded_server_two,
				Toast.LENGTH_LONG).show();
	}

}
