/*
 * Runs BitmapFilters.applyVintageCurves on the bitmap off the UI thread, with the activity's
 * loader shown while it works.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

class SepiaFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	SepiaFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		Bitmap filtered = BitmapFilters.applyVintageCurves(base);
		// An optional Integer pack id at index 1 layers that pack's color matrix over the curves
		// result. A zero or missing id skips the lookup.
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

	/**
	 * The bitmap work stays on the background thread; only showResult touches the activity's
	 * views.
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {
		return applyFilter(params);
	}

	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
		showResult(resultBitmap);
	}
}
