/*
 * Dialog button handler that logs a "Purchase All" event. It then starts a purchase of productId
 * through the callback, but only when the billing store does not already list that product as
 * purchased.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.brirabex.iap.PurchaseCallback;
import com.brirabex.iap.billing.BillingPurchase;

class PurchaseAllListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	final BillingPurchase purchaseStore;

	final String productId;

	final PurchaseCallback purchaseCallback;

	PurchaseAllListener(BaseActivity activity, BillingPurchase purchaseStore,
			String productId, PurchaseCallback purchaseCallback) {
		this.activity = activity;
		this.purchaseStore = purchaseStore;
		this.productId = productId;
		this.purchaseCallback = purchaseCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlurryAgent.logEvent("Purchase All");
		// Checking first means no purchase request is sent for a product already owned. The dialog
		// is not dismissed here.
		if (!purchaseStore.isPurchased(productId))
			purchaseCallback.purchase(productId);
	}

}
