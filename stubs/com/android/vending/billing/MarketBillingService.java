package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for Google Play's in-app billing service, which can't be reached here. It says that
 * billing is supported and answers every purchase request as not paid (user cancelled). Only a
 * test's own call to reportPurchase makes it send purchase data, and that comes with a random
 * signature, which no real key can verify.
 */
public final class MarketBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    /** Receives the service's answers, on the main thread. */
    public interface Listener {
        void onRequestResponse(String productId, int responseCode);

        void onPurchaseStateChanged(String signedData, String signature);
    }

    private static Listener listener;
    private static final Map<String, String> payloads = new HashMap<String, String>();

    private MarketBillingService() {
    }

    public static void connect(Listener client) {
        listener = client;
    }

    public static void disconnect(Listener client) {
        if (listener == client) {
            listener = null;
        }
    }

    public static boolean isBillingSupported() {
        return true;
    }

    /**
     * Returns the checkout intent; the answer, always unpaid, follows on the main thread.
     */
    public static PendingIntent requestPurchase(Context context, final String productId, String developerPayload) {
        payloads.put(productId, developerPayload);
        Intent checkout = new Intent("com.android.vending.billing.CHECKOUT").putExtra("productId", productId);
        PendingIntent intent = PendingIntent.getActivity(context, 0, checkout, PendingIntent.FLAG_IMMUTABLE);
        final Listener client = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.onRequestResponse(productId, RESULT_USER_CANCELED);
                }
            }
        });
        return intent;
    }

    /**
     * For tests only: sends purchase data for productId as the store would, signed with random
     * bytes.
     */
    public static void reportPurchase(String productId) throws JSONException {
        JSONObject order = new JSONObject().put("productId", productId).put("purchaseState", 0)
                .put("purchaseTime", System.currentTimeMillis()).put("developerPayload", payloads.get(productId));
        String signedData = new JSONObject().put("nonce", new SecureRandom().nextLong())
                .put("orders", new JSONArray().put(order)).toString();
        byte[] signature = new byte[256];
        new SecureRandom().nextBytes(signature);
        listener.onPurchaseStateChanged(signedData, Base64.encodeToString(signature, Base64.NO_WRAP));
    }
}
