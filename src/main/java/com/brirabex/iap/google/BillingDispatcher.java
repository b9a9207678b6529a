/*
 * Relays billing events to one static observer shared by every caller, and drops each event while
 * none is registered. Verification works differently: each call starts a new thread running a
 * VerifyPurchaseTask, which later posts its result to whichever observer is set at that moment.
 * setObserver and clearObserver lock the class monitor, and that task holds the same monitor while
 * it posts.
 */
package com.brirabex.iap.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards billing events to the currently registered observer and runs
 * purchase verification on a background thread.
 * 
 */

public class BillingDispatcher {

	static PurchaseObserver observer;

	public static void forwardStartIntentSender(PendingIntent purchaseIntent,
			Intent intent) {
		if (observer != null)
			observer.startIntentSender(purchaseIntent, intent);
	}

	

	public static void verifyPurchase(Context context,
			Consts.PurchaseState purchaseState, String signature,
			String signedData, long nonce, String developerPayload) {
		new Thread(new VerifyPurchaseTask(context, signedData, signature,
				purchaseState, nonce, developerPayload)).start();
	}

	public static void dispatchRequestResult(final Context context,
			final RequestResult request, final Consts.ResponseCode code){
		if (observer != null)
			observer.onRequestResult(request, code);
	}

	public static void dispatchRestoreResult(final Context context,
			final RestoreResult request, final Consts.ResponseCode code){
		if (observer != null)
			observer.onRestoreResult(request, code);
	}

	public synchronized static void setObserver(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}
	
	public static void notifyObserver(boolean success, String data) {
		if(observer != null )
			observer.onNotify(success,data);
	}

	/**
	 * Sets the observer to null no matter which observer is passed in.
	 */
	public synchronized static void clearObserver(PurchaseObserver purchaseObserver) {
		observer = null;
	}

}
