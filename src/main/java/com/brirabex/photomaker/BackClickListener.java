/*
 * Handles a back click on the big image list by running the activity's back handling, then
 * replacing the default transition with the push-bottom animation.
 */
package com.brirabex.photomaker;

import android.view.View;

import com.fivemina.news.R;

class BackClickListener implements View.OnClickListener {
	final PLBigImageListViewActivity activity;

	BackClickListener(PLBigImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.onBackPressed();
		activity.overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

}
