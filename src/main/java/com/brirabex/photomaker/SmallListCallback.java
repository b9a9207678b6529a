/*
 * Hands a loaded JSON array to the small image list activity's showImageList for display.
 */
package com.brirabex.photomaker;

import org.json.JSONArray;

class SmallListCallback implements JsonCallback {
	final PLSmallImageListViewActivity activity;

	SmallListCallback(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJsonLoaded(JSONArray array) {
		activity.showImageList(array);
	}

}
