/*
 * Click handler that passes the clicked view's id to the home activity's onActionSelected, so each
 * option view's id chooses the action.
 */
package com.brirabex.photomaker;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class HomeOptionClickListener implements OnClickListener {

	final HomeActivity activity;

	HomeOptionClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Integer placeId = v.getId();
		if (placeId != null)
			activity.onActionSelected(placeId);
		else
			Log.e("Home", "Id is missing");
	}

}
