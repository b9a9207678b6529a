package com.brirabex.iap;

/**
 * Starts the purchase of a product.
 */
public interface PurchaseCallback {
	void purchase(String sku);
}
