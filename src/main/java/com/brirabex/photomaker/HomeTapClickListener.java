/*
 * Click handler that hands the tapped view itself to the home activity's updateMusicButton.
 */
package com.brirabex.photomaker;

import android.view.View;
import android.view.View.OnClickListener;

class HomeTapClickListener implements OnClickListener {

	final HomeActivity activity;

	HomeTapClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateMusicButton(v);
	}

}
