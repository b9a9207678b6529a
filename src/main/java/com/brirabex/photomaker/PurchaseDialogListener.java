/*
 * Dialog button handler for buying one SKU: it always logs a "Purchase" event with the given
 * parameters, then asks billingManager to buy the SKU only when purchaseVerifier does not already
 * report it as purchased.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.brirabex.iap.PurchaseCallback;
import com.brirabex.iap.billing.BillingPurchase;

import java.util.Map;

class PurchaseDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Map eventParams;
    final BillingPurchase purchaseVerifier;
    final String sku;
    final PurchaseCallback billingManager;

    PurchaseDialogListener(BaseActivity activity, Map eventParams, BillingPurchase purchaseVerifier, String sku, PurchaseCallback billingManager) {
        this.activity = activity;
        this.eventParams = eventParams;
        this.purchaseVerifier = purchaseVerifier;
        this.sku = sku;
        this.billingManager = billingManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryAgent.logEvent("Purchase", eventParams);
        // An SKU that is already owned still logs the event but starts no billing flow.
        if (!purchaseVerifier.isPurchased(sku)) {
            billingManager.purchase(sku);
        }
    }
};
