/*
 * The save runs off the main thread: the folder path is built, the bitmap written, and on success
 * the file is passed to the media scanner; the outcome toast appears only while the activity is
 * resumed.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.fivemina.news.R;

import java.io.File;

/**
 * Saves the given view's drawing cache, drawn by the caller on the main thread, as an image under
 * Pictures/<app name>, then toasts the outcome.
 */
class LoadBigImageTask extends AsyncTask<Bitmap, Void, Boolean> {
	final PLBigImageListViewActivity activity;

	LoadBigImageTask(PLBigImageListViewActivity activity) {
		super();
		this.activity = activity;
	}

	protected Boolean saveView(Bitmap... v) {

		Bitmap bitmap = v[0];

		// Creates the public Pictures directory and then its app-named subfolder, parent first,
		// since mkdir makes only one level.
		String storagePath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();
		new File(storagePath).mkdir();
		storagePath = storagePath + "/" + activity.getString(R.string.app_name);
		new File(storagePath).mkdir();
		String path = storagePath + "/" + activity.newImageFileName();
		boolean result = activity.saveBitmap(path, bitmap);
		if (result) {
			// Scanning only after a successful save lets gallery apps list the new image.
			activity.scanMediaFile(path);
		}

		return result;
	}

	protected void showSaveResult(Boolean result) {

		super.onPostExecute(result);
		// No toast is shown if the user left the activity before the save finished.
		if (activity.resumed) {
			if (result) {
				Toast.makeText(activity, R.string.text_saved_photo_album,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, R.string.error_cannot_save_to_album,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Boolean doInBackground(Bitmap... v) {
		return this.saveView(v);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showSaveResult(result);
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(activity, R.string.text_saving_photo,
				Toast.LENGTH_LONG).show();
	}

}
