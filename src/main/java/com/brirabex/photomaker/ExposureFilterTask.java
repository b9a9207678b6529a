/*
 * Applies a saturation and contrast adjustment off the UI thread. The activity shows its loader
 * first, doInBackground casts params to a Bitmap and two Floats for
 * BitmapFilters.adjustSaturationAndContrast, and onPostExecute hides the loader and displays the
 * bitmap.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

class ExposureFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	ExposureFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		float saturation = (Float) params[1];
		float contrast = (Float) params[2];
		Bitmap filtered = BitmapFilters.adjustSaturationAndContrast(base,
				saturation, contrast);
		// The Integer pack id at index 3 is optional. A missing or zero id skips the lookup; any
		// other id puts the pack manager's color matrix on top of the adjusted bitmap.
		if (params.length > 3 && (Integer) params[3] != 0) {
			int packId = (Integer) params[3];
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
