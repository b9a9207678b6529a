/*
 * Delivers a fetched array to the fetch task's callback when the handler runs it.
 */
package com.brirabex.photomaker;

import org.json.JSONArray;

class JsonPostRunnable implements Runnable {
	final JSONArray array;
	final JsonFetchTask fetchTask;

	JsonPostRunnable(JsonFetchTask fetchTask, JSONArray array) {
		this.fetchTask = fetchTask;
		this.array = array;
	}

	@Override
	public void run() {
		fetchTask.callback.onJsonLoaded(array);
	}

}
