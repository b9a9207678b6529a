/*
 * Intercepts page loads in the Twitter sign-in web view. For a callback URL, it puts the
 * oauth_verifier query parameter into the activity's intent, returns that intent as RESULT_OK and
 * finishes the activity.
 */
package com.brirabex.photomaker;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TwitterCallbackClient extends WebViewClient {

	final TwitterWebviewActivity activity;

	TwitterCallbackClient(TwitterWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("twitter-callback:///")) {
			Uri uri = Uri.parse(url);
			String verifier = uri.getQueryParameter("oauth_verifier");
			activity.intent.putExtra("oauth_verifier", verifier);
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
			return true;
		} else if (url.contains("twitter-callback///")) {
			int length = "twitter-callback///".length();
			String modified = "twitter-callback:///" + url.substring(length);
			Uri uri = Uri.parse(modified);
			String verifier = uri.getQueryParameter("oauth_verifier");
			activity.intent.putExtra("oauth_verifier", verifier);
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
			return true;
		}
		// Any other URL returns false, so the web view loads it normally.
		return false;
	}

}
