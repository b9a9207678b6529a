/*
 * Receives a JSON array once it has been fetched.
 */
package com.brirabex.photomaker;

import org.json.JSONArray;

public interface JsonCallback {
	void onJsonLoaded(JSONArray array);
}
