/*
 * Moves the big image list activity back to its previous image when the view is clicked.
 */
package com.brirabex.photomaker;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final PLBigImageListViewActivity activity;

	PreviousClickListener(PLBigImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreviousImage();
	}

}
