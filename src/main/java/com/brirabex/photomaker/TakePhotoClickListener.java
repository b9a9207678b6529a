/*
 * Click handler that forwards the clicked view to the home activity's clickTakePhoto.
 */
package com.brirabex.photomaker;

import android.view.View;
import android.view.View.OnClickListener;

class TakePhotoClickListener implements OnClickListener {

	final HomeActivity activity;

	TakePhotoClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clickTakePhoto(v);
	}

}
