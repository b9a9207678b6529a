/*
 * Delivers a drawable loaded through loadDrawable, from disk or network, to the callback on the
 * handler's thread and clears the position's pending flag.
 */
package com.brirabex.photomaker.model;

import android.graphics.drawable.Drawable;

class NetworkDeliveryTask implements Runnable {
    final ImageCallback callback;
    final Integer position;
    final Drawable drawable;
    final ImageLoader owner;

    NetworkDeliveryTask(ImageLoader loader, ImageCallback callback, Integer position,
                        Drawable drawable) {
        this.owner = loader;
        this.callback = callback;
        this.position = position;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (owner.active) {
            // The drawable may be null when decoding failed, and onLoaded receives it unchanged.
            callback.onLoaded(position, drawable);
            owner.pendingRequests.put(position, false);
        }
    }
}
