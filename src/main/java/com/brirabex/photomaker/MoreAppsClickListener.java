/*
 * Click handler that logs a "More Apps" FlurryAgent event, then opens the activity's image list.
 */
package com.brirabex.photomaker;

import android.view.View;
import android.view.View.OnClickListener;

import com.flurry.android.FlurryAgent;

class MoreAppsClickListener implements OnClickListener {

	final HomeActivity activity;

	MoreAppsClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("More Apps");
		activity.openImageList();
	}

}
