package com.brirabex.iap.billing;

/**
 * The screen that a purchase manager reports to.
 */
public interface PurchaseListener {
	/**
	 * The store answered and the recorded purchases can be shown.
	 */
	void onStoreReady(String name);

	void onPurchaseResult(String productId, boolean success);
}
