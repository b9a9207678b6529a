package com.brirabex.photomaker.model;

/**
 * Runs one request off the main thread, first waiting while the loader is inactive.
 */
class LoadTask implements Runnable {
    final String url;
    final Integer position;
    final ImageCallback callback;
    final ImageLoader owner;

    LoadTask(ImageLoader owner, String url, Integer position, ImageCallback callback) {
        this.owner = owner;
        this.url = url;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Block until the loader is active again
        // wait() needs the monitor of loadLock and resumes only on a notify of that lock; the check
        // is made under the same monitor, so a notify cannot come between the check and the wait.
        synchronized (owner.loadLock) {
            if (!owner.active) {
                try {
                    owner.loadLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // One load per request: when loading is allowed, else when the position is visible. The
        // visible range check is inclusive at both ends.
        if (owner.active && owner.allowLoad) {
            owner.loadAndDeliver(url, position, callback);
        } else if (owner.active && position <= owner.maxVisible && position >= owner.minVisible) {
            owner.loadAndDeliver(url, position, callback);
        }

    }
}
