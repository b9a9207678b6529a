/*
 * Click handler for the share screen's Twitter button; it forwards the clicked view to the
 * activity's postToTwitter method.
 */
package com.brirabex.photomaker;

import android.view.View;

class TwitterShareClickListener implements View.OnClickListener {
    final SaveLayoutRunnable parent;

    TwitterShareClickListener(SaveLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.postToTwitter(v);
    }
}
