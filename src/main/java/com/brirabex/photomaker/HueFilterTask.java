/*
 * Runs BitmapFilters.applyEnhancement with a saturation and a contrast off the UI thread.
 * onPreExecute shows the loader, doInBackground builds the bitmap, and onPostExecute hides the
 * loader and shows the bitmap through the activity.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.TsDatabaseHelper;

class HueFilterTask extends AsyncTask<Object, Void, Bitmap> {

	final FilterViewActivity activity;

	HueFilterTask(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	protected Bitmap applyFilter(Object... params) {
		Bitmap base = (Bitmap) params[0];
		// params are the bitmap, a Float saturation, a Float contrast and an optional Integer pack
		// id. A Double or int here fails the cast.
		float saturation = (Float) params[1];
		float contrast = (Float) params[2];
		Bitmap filtered = BitmapFilters.applyEnhancement(base, saturation,
				contrast);
		// With a nonzero pack id, the pack manager's color matrix is applied to the enhanced
		// bitmap. A zero id behaves like no id.
		if (params.length > 3 && (Integer) params[3] != 0) {
			int packId = (Integer) params[3];
			TsDatabaseHelper packManager = PhotoMakerApplication.getInstance()
					.getPackManager();
			ColorMatrix matrix = packManager.getColorMatrix(packId);
			filtered = BitmapFilters.applyColorMatrix(filtered, matrix);
		}
		return filtered;
	}

	/**
	 * This runs on the UI thread through onPostExecute, so the activity's views can be touched
	 * here.
	 */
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
