/*
 * Moves the big image list activity to its next image when the view is clicked.
 */
package com.brirabex.photomaker;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final PLBigImageListViewActivity activity;

	NextClickListener(PLBigImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNextImage();

	}

}
