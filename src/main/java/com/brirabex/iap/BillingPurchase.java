package com.brirabex.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.MarketBillingService;
import com.brirabex.iap.billing.BasePurchaseManager;
import com.brirabex.iap.google.BillingDispatcher;
import com.brirabex.iap.google.Consts;
import com.brirabex.iap.google.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the store for one screen and hands every answer to BillingDispatcher, which passes it
 * to the screen's purchase manager.
 */
public class BillingPurchase implements PurchaseCallback, MarketBillingService.Listener {
	private final Activity activity;
	private final String store;
	private final BasePurchaseManager manager;

	public BillingPurchase(Activity activity, String store, BasePurchaseManager manager) {
		this.activity = activity;
		this.store = store;
		this.manager = manager;
	}

	public void start() {
		MarketBillingService.connect(this);
		BillingDispatcher.setObserver(manager);
		BillingDispatcher.notifyObserver(MarketBillingService.isBillingSupported(), store);
	}

	public void resume() {
		BillingDispatcher.setObserver(manager);
	}

	public void stop() {
		MarketBillingService.disconnect(this);
	}

	public void destroy() {
		BillingDispatcher.clearObserver(manager);
	}

	/**
	 * The product id goes with the request as developer payload, so the purchase data names it.
	 */
	@Override
	public void purchase(String sku) {
		MarketBillingService.connect(this);
		BillingDispatcher.setObserver(manager);
		BillingDispatcher.forwardStartIntentSender(
				MarketBillingService.requestPurchase(activity, sku, sku), new Intent());
	}

	@Override
	public void onRequestResponse(String productId, int responseCode) {
		BillingDispatcher.dispatchRequestResult(activity, new RequestResult(productId),
				Consts.ResponseCode.valueOf(responseCode));
	}

	@Override
	public void onPurchaseStateChanged(String signedData, String signature) {
		try {
			JSONObject data = new JSONObject(signedData);
			JSONObject order = data.getJSONArray("orders").getJSONObject(0);
			BillingDispatcher.verifyPurchase(activity,
					Consts.PurchaseState.valueOf(order.getInt("purchaseState")), signature,
					signedData, data.getLong("nonce"), order.optString("developerPayload"));
		} catch (JSONException e) {
			Log.e("BillingPurchase", "unreadable purchase data", e);
		}
	}
}
