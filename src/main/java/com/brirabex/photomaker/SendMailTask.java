/*
 * Background task that saves one bitmap to the app's external cache and opens a chooser for an
 * email intent carrying it as an attachment. doInBackground casts its arguments and runs
 * sendMailWithPhoto, whose Boolean result goes through onPostExecute to onSendMailResult.
 */
package com.brirabex.photomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fivemina.news.R;
import com.brirabex.gamewrap.StorePrompt;

import java.io.File;

class SendMailTask extends AsyncTask {
    final SaveViewActivity activity;

    SendMailTask(SaveViewActivity activity) {
        this.activity = activity;
    }

    protected Boolean sendMailWithPhoto(Bitmap ... args) {
        Bitmap bmp = args[0];
        Boolean result;
        File cachePath = activity.getExternalCacheDir();
        // The attachment is named by the activity's newImageFileName and lives in the external
        // cache directory.
        String path = cachePath.getAbsolutePath()   + "/" + activity.newImageFileName();

        result = activity.saveBitmap(path, bmp);

        if (result) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");

            String appName = activity.getString(R.string.app_name);
            String storeText = activity.getStoreText();

            emailIntent.putExtra(Intent.EXTRA_SUBJECT,  activity.getString(R.string.email_subject));
            // The body string resource is formatted with the app name and the activity's store
            // text as its two arguments.
            emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.email_text, appName, storeText));

            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

            // The chooser opens only once the file has been written; when saveBitmap fails no
            // intent is sent and false is returned.
            activity.startActivity(Intent.createChooser(emailIntent,  activity.getString(R.string.text_send_mail)));
        }

        return result;
    }

    protected void onSendMailResult(Boolean result) {
        super.onPostExecute(result);

        // The failure toast appears even when the activity is no longer visible.
        if (!result) {
            Toast.makeText(activity, R.string.error_cannot_generate_message, Toast.LENGTH_LONG).show();
        }

        // The store prompt appears whenever the activity is visible, whether or not the message
        // was built.
        if (activity.visible) {
            String appName = activity.getString(R.string.app_name);
            String store = activity.getConfigValue("store");
            String packageName = activity.getPackageName();

            StorePrompt.show(activity, appName, store, packageName);
        }

    }

    protected Object doInBackground(Object[] objects) {
        // Execute with a Bitmap[] so the cast holds; only the first element is attached.
        return sendMailWithPhoto((Bitmap[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onSendMailResult( (Boolean)o);
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(activity, R.string.text_generating_message, Toast.LENGTH_LONG).show();
    }
}
