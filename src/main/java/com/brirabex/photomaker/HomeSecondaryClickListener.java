/*
 * Click handler that passes the clicked view's id to the home activity's onPackageSelected, so
 * each package view's id chooses the package.
 */
package com.brirabex.photomaker;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class HomeSecondaryClickListener implements OnClickListener {

	final HomeActivity activity;

	HomeSecondaryClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Integer placeId = v.getId();
		if (placeId != null)
			activity.onPackageSelected(placeId);
		else
			Log.e("Home", "Id is missing");
	}

}
