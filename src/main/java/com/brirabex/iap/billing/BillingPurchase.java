package com.brirabex.iap.billing;

/**
 * Answers whether a product has been bought.
 */
public interface BillingPurchase {
	boolean isPurchased(String productId);
}
