/*
 * First step of the Twitter sign-in: in the background it creates a Twitter client on the
 * activity, sets the consumer credentials and fetches a request token for the callback URL from
 * resources. On success, and only while the activity is visible, it opens TwitterWebviewActivity
 * at the token's authentication URL; the client and token stay on the activity for
 * TwitterAccessTokenTask.
 */
package com.brirabex.photomaker;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.fivemina.news.R;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

class TwitterRequestTokenTask extends AsyncTask {
    final SaveViewActivity activity;

    TwitterRequestTokenTask(SaveViewActivity activity) {
        this.activity = activity;
    }

    protected Exception requestTwitterToken(Void ... args) {
        try {
            activity.twitter = new TwitterFactory().getInstance();

            // Clearing the token first means a failed request leaves requestToken null rather than
            // holding an earlier one.
            activity.requestToken = null;
            activity.twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            String url = activity.getResources().getString(R.string.twitter_callback);
            activity.requestToken = activity.twitter.getOAuthRequestToken(url);
        } catch (TwitterException e) {
            return e;
        }

        return null;
    }

    protected void onRequestTokenResult(Exception exp) {
        super.onPostExecute(exp);
        activity.progressBar.setVisibility(View.GONE);

        if (exp == null) {
            if (activity.visible) {
                Intent intent = new Intent(activity, TwitterWebviewActivity.class);
                intent.putExtra( "URL", activity.requestToken.getAuthenticationURL());
                // Request code 1 identifies this result when the web view activity returns to the
                // activity.
                activity.startActivityForResult(intent, 1);
            }
        } else {
            // An error is shown as a toast of the exception message, and no web view is opened.
            Toast.makeText(activity, exp.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object[] objects) {
        return requestTwitterToken((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRequestTokenResult( (Exception)result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
