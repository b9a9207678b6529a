/*
 * Click handler that forwards the clicked view to the home activity's clickSelectFromAlbum.
 */
package com.brirabex.photomaker;

import android.view.View;
import android.view.View.OnClickListener;

class SelectFromAlbumClickListener implements OnClickListener {

	final HomeActivity activity;

	SelectFromAlbumClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clickSelectFromAlbum(v);
	}

}
