/*
 * Runs one purchase verification off the calling thread and hands the outcome to the registered
 * billing observer. The verifier's int result is passed on as the quantity argument, and the nonce
 * is passed on as the purchase time.
 */
package com.brirabex.iap.google;

import android.content.Context;

final class VerifyPurchaseTask implements Runnable {
    final Context context;
    final String signedData;
    final String signature;
    final Consts.PurchaseState purchaseState;
    final long nonce;
    final String developerPayload;

    VerifyPurchaseTask(Context context, String signedData, String signature,
    		Consts.PurchaseState purchaseState, long nonce, String developerPayload) {
        this.context = context;
        this.signedData = signedData;
        this.signature = signature;
        this.purchaseState = purchaseState;
        this.nonce = nonce;
        this.developerPayload = developerPayload;
    }

    @Override
    public void run() {
        PurchaseVerifier verifier = new PurchaseVerifier(context);
		int response = verifier.verify(signedData, signature, purchaseState,nonce, developerPayload);
		verifier.close();
		
		
		// This is the class lock that setObserver and clearObserver use, so the observer cannot
		// change between the null check and the post.
		synchronized (BillingDispatcher.class) {
			if (BillingDispatcher.observer != null)
				BillingDispatcher.observer.postPurchaseState(purchaseState, signature, response, nonce, developerPayload);
		}
    }


}
