/*
 * Forwards a click to the small image list activity's clickSelectFromAlbum, passing the clicked
 * view along.
 */
package com.brirabex.photomaker;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
	final PLSmallImageListViewActivity activity;

	AlbumClickListener(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.clickSelectFromAlbum(view);
	}
}
