/*
 * Shared click handler for the preview screen's buttons; it passes the clicked view's id (1 back,
 * 2 purchase, 3 purchased, as set by PreviewLayoutRunnable) to the activity's handleMenuAction.
 */
package com.brirabex.photomaker;

import android.util.Log;
import android.view.View;

class PreviewButtonListener implements View.OnClickListener {
    final PreviewLayoutRunnable preview;

    PreviewButtonListener(PreviewLayoutRunnable runnable) {
        this.preview = runnable;
    }

    @Override
    public void onClick(View v) {
        Integer id = v.getId();
        if (id != null) {
            preview.activity.handleMenuAction(id);
        } else {
            Log.e(PreviewActivity.logTag, "Id is missing");
        }
    }
}
