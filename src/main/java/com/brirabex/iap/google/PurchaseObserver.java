package com.brirabex.iap.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Receives billing callbacks for an activity. Purchase state changes are
 * posted to the observer's handler before being delivered.
 *
 */
public abstract class PurchaseObserver {
    /**
     * Parameter types of Activity.startIntentSender(IntentSender, Intent, int, int, int), used for
     * the reflective lookup below.
     */
    private static final Class[] startIntentSenderTypes = new Class[] {
            IntentSender.class, Intent.class, int.class, int.class, int.class
    };
    
    /**
     * Null when the activity class has no public startIntentSender; startIntentSender then falls
     * back to PendingIntent.send.
     */
    private Method startIntentSenderMethod;
    /**
     * A single argument array reused on every call, so calls to startIntentSender must not
     * overlap.
     */
    private Object[] startIntentSenderArgs = new Object[5];

    private final Handler handler;

    private Activity activity;

    /**
     * Constructor.
     *
     * @param activity the activity that is using billing.
     * @param handler a {@link Handler}
     */
    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        
        // Resolved once, against the activity passed here; setActivity does not repeat the lookup.
        findStartIntentSender();
    }
    
    /**
     * Looked up by reflection so this class can load even where Activity has no such method.
     * Either failure leaves the method null, which selects the fallback.
     */
    private void findStartIntentSender() {
        try{
	            startIntentSenderMethod = 
	                    activity.getClass().getMethod("startIntentSender", startIntentSenderTypes);	            
	    } catch (SecurityException e) {
	            startIntentSenderMethod = null;
	    } catch (NoSuchMethodException e) {
	            startIntentSenderMethod = null;
	    }
    }

    /**
     * Returns whichever activity was set last, the constructor's or setActivity's.
     */
    protected Context getContext(){
        return activity;
    }
    
    /**
     * Later intent launches and getContext use this activity. The handler stays the one given to
     * the constructor.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * This is the callback that is invoked when the state of a purchase changes.
     *
     * @param purchaseState the purchase state of a transaction.
     * @param signature the signature for this transaction.
     * @param quantity the value returned by the purchase verifier.
     * @param purchaseTime the nonce passed with the purchase.
     * @param developerPayload the developer-specified payload.
     */
    public abstract void onPurchaseStateChanged(Consts.PurchaseState purchaseState,
            String signature, int quantity, long purchaseTime, String developerPayload);

    /**
     * This is called with the result of a purchase request.
     *
     * @param request the {@link RequestResult} object which contains the result
     *     of the request.
     * @param responseCode a {@link Consts.ResponseCode} for the request.
     */
    public abstract void onRequestResult(
    			RequestResult request, Consts.ResponseCode responseCode);

    /**
     * This is called with the result of a restore request.
     *
     * @param request the {@link RestoreResult} object which
     *     contains the result of the request.
     * @param responseCode a {@link Consts.ResponseCode} for the request.
     */
    public abstract void onRestoreResult(
    			RestoreResult request, Consts.ResponseCode responseCode);
    
    /**
     * Delivered synchronously on whatever thread calls BillingDispatcher.notifyObserver; it is not
     * posted to the handler.
     */
    public abstract void onNotify(boolean success, String data);

    /**
     * Posts a purchase state change to this observer's {@link Handler}.
     *
     * @param purchaseState the purchase state of a transaction.
     * @param signature the signature for this transaction.
     * @param quantity the value returned by the purchase verifier.
     * @param purchaseTime the nonce passed with the purchase.
     * @param developerPayload the developer-specified payload.
     */
    void postPurchaseState(Consts.PurchaseState purchaseState,
                        String signature, int quantity, long purchaseTime, String developerPayload) {
        // Posting moves delivery onto the handler's thread, so onPurchaseStateChanged never runs
        // on the verification thread.
        handler.post(
                new PurchaseStateNotifier(this, purchaseState, signature, quantity,
                        purchaseTime, developerPayload));
    }

    /**
     * Launches the purchase flow from the activity. Failures are only logged, so callers get no
     * signal that nothing was shown.
     */
    void startIntentSender(PendingIntent purchaseIntent, Intent intent){
        if(startIntentSenderMethod != null){
            try {
                startIntentSenderArgs[0] = purchaseIntent.getIntentSender();
                startIntentSenderArgs[1] = intent;
                // The flags mask, flag values and extra flags are all 0, so the intent's flags are
                // left unchanged.
                startIntentSenderArgs[2] = Integer.valueOf(0);
                startIntentSenderArgs[3] = Integer.valueOf(0);
                startIntentSenderArgs[4] = Integer.valueOf(0);
                startIntentSenderMethod.invoke(
                        activity, startIntentSenderArgs);
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }
    	}else{
            try {
                // Sent with request code 0 and the given intent filled in. A cancelled
                // PendingIntent is logged and otherwise ignored.
                purchaseIntent.send(activity, 0, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e("PurchaseObserver", "error starting activity", e);
            }        		
    	}
    }
}
