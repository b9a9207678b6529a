/*
 * Delivers a drawable that was still held in the loader's soft-reference cache to the callback on
 * the handler's thread, then clears the position's pending flag.
 */
package com.brirabex.photomaker.model;

import android.graphics.drawable.Drawable;

class CacheDeliveryTask implements Runnable {
    final ImageCallback callback;
    final Integer position;
    final Drawable drawable;
    final ImageLoader owner;

    CacheDeliveryTask(ImageLoader loader, ImageCallback callback, Integer position, Drawable drawable) {
        this.owner = loader;
        this.callback = callback;
        this.position = position;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // While the loader is inactive nothing is delivered and the pending flag stays true, so
        // requestDrawable skips later requests for this position.
        if (owner.active) {
            callback.onLoaded(position, drawable);
            owner.pendingRequests.put(position, false);
        }
    }
}
