/*
 * Click handler for the share screen's album button; it forwards the clicked view to the
 * activity's clickSavePhoto method.
 */
package com.brirabex.photomaker;

import android.view.View;

class SavePhotoClickListener implements View.OnClickListener {
    final SaveLayoutRunnable parent;

    SavePhotoClickListener(SaveLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.clickSavePhoto(v);
    }
}
