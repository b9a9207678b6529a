/*
 * Fetches a JSON array from the URL on whatever thread runs it, then posts the result through the
 * activity's handler to the callback.
 */
package com.brirabex.photomaker;

import org.json.JSONArray;

class JsonFetchTask implements Runnable {

	final PLSmallImageListViewActivity activity;
	final String url;
	final JsonCallback callback;

	JsonFetchTask(PLSmallImageListViewActivity activity, String url,
			JsonCallback callback) {
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		JSONArray array = activity.fetchJson(url);
		activity.handler.post(new JsonPostRunnable(this, array));
	}

}
