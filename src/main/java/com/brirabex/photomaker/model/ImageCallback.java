/*
 * Receives results by list position, always on the loader handler's thread.
 */
package com.brirabex.photomaker.model;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onLoaded(Integer position, Drawable drawable);
    void onError(Integer position);
}
