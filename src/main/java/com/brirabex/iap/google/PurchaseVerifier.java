package com.brirabex.iap.google;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.brirabex.iap.billing.BasePurchaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature on purchase data against the app's public key, which the
 * registered purchase manager reads (getKey).
 */
public class PurchaseVerifier {
	private Context context;

	public PurchaseVerifier(Context context) {
		this.context = context;
	}

	/**
	 * Returns the number of orders in signedData when the signature checks out, and 0 otherwise.
	 */
	public int verify(String signedData, String signature, Consts.PurchaseState purchaseState,
			long nonce, String developerPayload) {
		PurchaseObserver observer = BillingDispatcher.observer;
		String key = observer instanceof BasePurchaseManager ? ((BasePurchaseManager) observer).getKey() : "";
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes("UTF-8"));
			if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				Log.w("PurchaseVerifier", "signature does not match");
				return 0;
			}
			JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			return orders == null ? 0 : orders.length();
		} catch (JSONException e) {
			Log.w("PurchaseVerifier", "unreadable purchase data", e);
		} catch (Exception e) {
			Log.w("PurchaseVerifier", "signature check failed: " + e);
		}
		return 0;
	}

	public void close() {
		context = null;
	}
}
