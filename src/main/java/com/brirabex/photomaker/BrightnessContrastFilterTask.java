/*
 * Runs a channel filter off the UI thread: onPreExecute shows the activity's loader,
 * doInBackground passes the bitmap and three Float factors to BitmapFilters.scaleChannels and may
 * add a pack color matrix on top, and onPostExecute hides the loader and shows the result.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

class BrightnessContrastFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	BrightnessContrastFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		float r = (Float) params[1];
		float g = (Float) params[2];
		float b = (Float) params[3];
		Bitmap filtered = BitmapFilters.scaleChannels(base, r, g, b);
		// Index 4 holds an optional Integer pack id. When it is absent or zero, the scaled bitmap
		// is returned without the pack matrix.
		if (params.length > 4 && (Integer) params[4] != 0) {
			int packId = (Integer) params[4];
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
