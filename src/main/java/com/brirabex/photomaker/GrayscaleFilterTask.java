/*
 * Converts a bitmap with BitmapFilters.toGrayscale off the UI thread, showing the activity's
 * loader before the work and replacing it with the result after.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

class GrayscaleFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	GrayscaleFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		Bitmap filtered = BitmapFilters.toGrayscale(base);
		// The only parameter besides the bitmap is an optional Integer pack id at index 1. If it
		// is zero or absent, the grayscale bitmap is returned as is; otherwise the pack's color
		// matrix is applied to it.
		if (params.length > 1 && (Integer) params[1] != 0) {
			int packId = (Integer) params[1];
			TsDatabaseHelper packManager = PhotoMakerApplication.getInstance()
					.getPackManager();
			ColorMatrix matrix = packManager.getColorMatrix(packId);
			filtered = BitmapFilters.applyColorMatrix(filtered, matrix);
		}
		return filtered;
	}

	protected void showResult(Bitmap resultBitmap) {
		activity.hideLoading();
		activity.showBitmap(resultBitmap);
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return applyFilter(params);
	}

	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
		showResult(resultBitmap);
	}

}
