package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

/**
 * Runs saturate with a gain value in the background, then shows the result.
 */
class BlurFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	BlurFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		// params are the bitmap, a Float gain and an optional Integer pack id at index 2. A
		// zero or absent id skips the pack color matrix.
		float gain = (Float) params[1];
		Bitmap filtered = BitmapFilters.saturate(base, gain);
		if (params.length > 2 && (Integer) params[2] != 0) {
			int packId = (Integer) params[2];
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
