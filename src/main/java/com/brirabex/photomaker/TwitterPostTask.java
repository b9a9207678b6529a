/*
 * Background task that posts one bitmap to Twitter as a status with media. postToTwitter builds a
 * client from the access token and secret that TwitterAccessTokenTask saved in the "twitter"
 * preferences, writes the bitmap to the external cache, and sends a status whose text is a message
 * resource filled with the app name and store text. A failure comes back as the exception, and
 * onTwitterPostResult hides the progress bar and shows either a success toast followed by the
 * store prompt, or the error message.
 */
package com.brirabex.photomaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.fivemina.news.R;
import com.brirabex.gamewrap.StorePrompt;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

class TwitterPostTask extends AsyncTask {
    final SaveViewActivity activity;

    TwitterPostTask(SaveViewActivity activity) {
        this.activity = activity;
    }

    protected Exception postToTwitter(Bitmap ... args) {
        try {
            Bitmap bmp = args[0];

            SharedPreferences prefs = activity.getSharedPreferences("twitter", Context.MODE_PRIVATE);
            String token = prefs.getString("twitter_access_token", null);
            // Both values are null when no access token has been stored yet; they are passed into
            // the configuration as read.
            String tokenSecret = prefs.getString("twitter_access_token_secret", null);

            Configuration conf = new ConfigurationBuilder()
                    .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                    .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                    .setOAuthAccessToken(token)
                    .setOAuthAccessTokenSecret(tokenSecret)
                    .build();

            // A fresh client is built for each post from this configuration, separate from
            // activity.twitter.
            final Twitter twitter = new TwitterFactory(conf).getInstance();

            File cachePath = activity.getExternalCacheDir();
            String filePath = cachePath.getAbsolutePath() + "/" + activity.newImageFileName();

            // The media file must exist on disk before setMedia, because the status refers to it
            // by File.
            activity.saveBitmap(filePath, bmp);

            String appName = activity.getString(R.string.app_name);
            String storeText = activity.getStoreText();
            // The tweet text reuses the text_facebook_message resource, formatted with the app
            // name and store text.
            String defaultMessage = activity.getString(R.string.text_facebook_message,  appName, storeText);
            StatusUpdate status = new StatusUpdate(defaultMessage);
            status.setMedia(new File(filePath));

            twitter.updateStatus(status);

        } catch (TwitterException e) {
            // Only TwitterException is caught and returned; reaching the final return of null
            // means the post went through.
            return e;
        }

        return null;
    }

    protected void onTwitterPostResult(Exception exp) {
        super.onPostExecute(exp);
        activity.progressBar.setVisibility(View.GONE);

        if (exp == null) {
            Toast.makeText(activity, R.string.text_twitter_finish_push, Toast.LENGTH_LONG).show();
            // The store prompt is shown only after a successful post, and only while the activity
            // is visible.
            if (activity.visible) {
                String appName = activity.getString(R.string.app_name);
                String store = activity.getConfigValue("store");
                String packageName = activity.getPackageName();
                StorePrompt.show(activity, appName, store, packageName);
            }
        } else {
            Toast.makeText(activity, exp.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object[] objects) {
        // Execute with a Bitmap[] so the cast holds; only index 0 is posted.
        return postToTwitter((Bitmap[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTwitterPostResult( (Exception)o);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(activity, R.string.sharing_posting_photo, Toast.LENGTH_LONG).show();
    }
}
