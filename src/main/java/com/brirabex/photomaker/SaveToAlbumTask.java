/*
 * Background task that writes one bitmap into an app-named folder under the shared Pictures
 * directory and reports the outcome. onPreExecute shows a saving toast, doInBackground casts its
 * arguments and runs saveToAlbum off the UI thread, and onPostExecute passes the Boolean result to
 * onSaveToAlbumResult, which only reacts while the activity is visible.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.fivemina.news.R;
import com.brirabex.gamewrap.StorePrompt;

import java.io.File;

class SaveToAlbumTask extends AsyncTask {
    final SaveViewActivity activity;

    SaveToAlbumTask(SaveViewActivity activity) {
        this.activity = activity;
    }

    protected Boolean saveToAlbum(Bitmap ... args) {
        Bitmap bmp = args[0];
        Boolean result;

        File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String picturesPathStr = picturesPath.getAbsolutePath();

        File photoAlbum = new File(picturesPathStr);
        // The return value of mkdir is ignored: it is false when the folder already exists, and
        // the result of saveBitmap is what decides success.
        photoAlbum.mkdir();

        String appPath = picturesPathStr + "/" + activity.getString(R.string.app_name);

        File appAlbum = new File(appPath);
        appAlbum.mkdir();

        String path = appPath + "/" + activity.newImageFileName();

        result = activity.saveBitmap(path, bmp);

        if (result) {
            // Only a successful write is handed to scanMediaFile, so a failed save is not
            // registered with the media store.
            activity.scanMediaFile(path);
        }

        return result;
    }

    protected void onSaveToAlbumResult(Boolean result) {
        super.onPostExecute(result);

        if (activity.visible) {
            if (result) {
                Toast.makeText(activity, R.string.text_saved_photo_album, Toast.LENGTH_LONG).show();

                String appName = activity.getString(R.string.app_name);
                String store = activity.getConfigValue("store");
                String packageName = activity.getPackageName();

                // After a successful save the store prompt is shown with the app name, the
                // configured store and this package.
                StorePrompt.show(activity, appName, store, packageName);
            } else {
                Toast.makeText(activity, R.string.error_cannot_save_to_album, Toast.LENGTH_LONG).show();
            }
        }
    }

    protected Object doInBackground(Object[] objects) {
        // The cast works only when the argument array itself is a Bitmap[], so the task must be
        // executed with one; only element 0 is saved.
        return saveToAlbum((Bitmap[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onSaveToAlbumResult( (Boolean)o);
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(activity, R.string.text_saving_photo, Toast.LENGTH_LONG).show();
    }
}
