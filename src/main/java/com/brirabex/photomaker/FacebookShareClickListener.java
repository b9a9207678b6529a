/*
 * Click handler for the share screen's Facebook button; it hands the clicked view to the
 * activity's postToFacebook method.
 */
package com.brirabex.photomaker;

import android.view.View;

class FacebookShareClickListener implements View.OnClickListener {
    final SaveLayoutRunnable parent;

    FacebookShareClickListener(SaveLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.postToFacebook(v);
    }
}
