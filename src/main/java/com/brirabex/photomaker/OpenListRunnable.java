/*
 * Runnable that leaves the splash screen by opening the image list activity and then finishing the
 * splash activity, so Back does not return to it.
 */
package com.brirabex.photomaker;

import android.content.Intent;

class OpenListRunnable implements Runnable {
    final SplashActivity activity;

    OpenListRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, PLSmallImageListViewActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
