package com.brirabex.iap.google;

/**
 * The purchase request that a store answer belongs to.
 */
public class RequestResult {
	public final String productId;

	public RequestResult(String productId) {
		this.productId = productId;
	}
}
