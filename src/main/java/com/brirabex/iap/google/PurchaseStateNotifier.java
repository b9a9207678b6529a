/*
 * Holds one purchase state change as a Runnable so it can be posted to a handler. Its run method
 * passes every captured field unchanged to the owner's onPurchaseStateChanged, on that handler's
 * thread.
 */
package com.brirabex.iap.google;

/**
 * Delivers a purchase state change to the observer.
 *
 */
class PurchaseStateNotifier implements Runnable {
    /**
     * The observer that posted this notifier; it also receives the callback.
     */
    final PurchaseObserver owner;
    final Consts.PurchaseState purchaseState;
    final String signature;
    final int quantity;
    final long purchaseTime;
    final String developerPayload;

    PurchaseStateNotifier(PurchaseObserver observer, Consts.PurchaseState purchaseState,
            String signature, int quantity, long purchaseTime, String developerPayload) {
        this.owner = observer;
        this.purchaseState = purchaseState;
        this.signature = signature;
        this.quantity = quantity;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    // Runs on the observer's handler thread
    @Override
    public void run() {
        owner.onPurchaseStateChanged(purchaseState, signature, quantity, purchaseTime, developerPayload);
    }
}
