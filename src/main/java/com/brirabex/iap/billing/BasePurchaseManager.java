package com.brirabex.iap.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.brirabex.iap.google.Consts;
import com.brirabex.iap.google.PurchaseObserver;
import com.brirabex.iap.google.RequestResult;
import com.brirabex.iap.google.RestoreResult;

import java.util.List;

/**
 * Records verified purchases in the app's preferences and turns the billing dispatcher's callbacks
 * into PurchaseListener calls.
 */
public abstract class BasePurchaseManager extends PurchaseObserver implements BillingPurchase {
	protected final Context context;
	protected final List productIds;
	private final PurchaseListener listener;

	public BasePurchaseManager(Context context, PurchaseListener listener, List productIds) {
		super((Activity) context, new Handler());
		this.context = context;
		this.listener = listener;
		this.productIds = productIds;
		restorePurchases(getPreferences());
	}

	protected SharedPreferences getPreferences() {
		return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor editPreferences() {
		return getPreferences().edit();
	}

	@Override
	public boolean isPurchased(String productId) {
		return getPreferences().getBoolean(productId, false);
	}

	/**
	 * Runs when the manager starts, with the recorded purchases.
	 */
	protected void restorePurchases(SharedPreferences sharepref) {
	}

	/**
	 * The app's public key for the store's signatures.
	 */
	public abstract String getKey();

	/**
	 * quantity is the number of orders the verifier confirmed; developerPayload carries the
	 * product id.
	 */
	@Override
	public void onPurchaseStateChanged(Consts.PurchaseState purchaseState, String signature,
			int quantity, long purchaseTime, String developerPayload) {
		boolean bought = purchaseState == Consts.PurchaseState.PURCHASED && quantity > 0;
		if (bought) {
			editPreferences().putBoolean(developerPayload, true).commit();
		} else {
			Log.w("PurchaseManager", "purchase of " + developerPayload + " not confirmed");
		}
		listener.onPurchaseResult(developerPayload, bought);
	}

	@Override
	public void onRequestResult(RequestResult request, Consts.ResponseCode responseCode) {
		Log.i("PurchaseManager", request.productId + ": " + responseCode);
		if (responseCode != Consts.ResponseCode.RESULT_OK) {
			listener.onPurchaseResult(request.productId, false);
		}
	}

	@Override
	public void onRestoreResult(RestoreResult request, Consts.ResponseCode responseCode) {
		Log.i("PurchaseManager", "restore: " + responseCode);
	}

	@Override
	public void onNotify(boolean success, String data) {
		if (success) {
			listener.onStoreReady(data);
		} else {
			Log.w("PurchaseManager", "billing is not supported by " + data);
		}
	}
}
