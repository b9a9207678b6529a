package com.brirabex.photomaker.model;

class ErrorDeliveryTask implements Runnable {
    final ImageCallback callback;
    final Integer position;
    final ImageLoader owner;

    ErrorDeliveryTask(ImageLoader owner, ImageCallback callback, Integer position) {
        this.owner = owner;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void run() {
        // Runs even when the loader is inactive. Clearing the flag lets this position be requested
        // again.
        callback.onError(position);
        owner.pendingRequests.put(position, false);
    }
}
