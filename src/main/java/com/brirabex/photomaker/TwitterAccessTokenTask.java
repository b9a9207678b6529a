/*
 * Second step of the Twitter sign-in: it trades the OAuth verifier for an access token using the
 * Twitter client and request token that TwitterRequestTokenTask stored on the activity, so that
 * task must have finished first. The token and secret are saved in the private "twitter"
 * preferences, where TwitterPostTask reads them, and on success the photo is published.
 */
package com.brirabex.photomaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class TwitterAccessTokenTask extends AsyncTask {
    final SaveViewActivity activity;

    TwitterAccessTokenTask(SaveViewActivity activity) {
        this.activity = activity;
    }

    protected Exception fetchTwitterAccessToken(String ... args) {
        try {
            String oauthVerifier = args[0];
            AccessToken accessToken = activity.twitter.getOAuthAccessToken(activity.requestToken, oauthVerifier);
            SharedPreferences prefs = activity.getSharedPreferences("twitter", Context.MODE_PRIVATE);
            prefs.edit().putString("twitter_access_token", accessToken.getToken())
                    .putString("twitter_access_token_secret", accessToken.getTokenSecret()).commit();
            // Null means success; the caught exception is returned rather than thrown so it
            // reaches the UI thread.
            return null;
        } catch (TwitterException e) {
            return e;
        }
    }

    protected void onAccessTokenResult(Exception exp) {
        super.onPostExecute(exp);
        // The progress bar shown in onPreExecute is hidden whatever the outcome.
        activity.progressBar.setVisibility(View.GONE);

        if (exp == null) {
            try {
                // publishPhoto runs on the UI thread here, and its own TwitterException is shown
                // as a toast.
                activity.publishPhoto();
            } catch (TwitterException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, exp.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object[] objects) {
        // Execute with a String[] whose first element is the verifier.
        return fetchTwitterAccessToken((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onAccessTokenResult( (Exception)o);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
