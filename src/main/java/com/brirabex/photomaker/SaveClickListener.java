/*
 * Starts loading the big image through the activity's loadBigImage when the view is clicked.
 */
package com.brirabex.photomaker;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final PLBigImageListViewActivity activity;

	SaveClickListener(PLBigImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadBigImage();
	}
}
