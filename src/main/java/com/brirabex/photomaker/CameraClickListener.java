/*
 * Forwards a click to the small image list activity's clickTakePhoto, passing the clicked view
 * along.
 */
package com.brirabex.photomaker;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final PLSmallImageListViewActivity activity;

	CameraClickListener(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.clickTakePhoto(view);
	}
}
