/*
 * Adds app-specific rules to the billing base class. The constructor passes the static skus list
 * to the base class, so skus must be set before any instance is created. An "icons_all" flag is
 * restored as ownership of the first product. Ownership of the pack-all SKU, read from a raw
 * properties file, counts as owning any product. A content key is read from a raw resource.
 */
package com.brirabex.photomaker.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.fivemina.news.R;
import com.brirabex.iap.billing.BasePurchaseManager;
import com.brirabex.iap.billing.BillingPurchase;
import com.brirabex.iap.billing.PurchaseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

public class PurchaseManager extends BasePurchaseManager implements BillingPurchase {
	public static List skus;
	static Properties config; 
	
	public PurchaseManager(Context context, PurchaseListener observer) {
		super(context, observer, skus);
	}
	
	/**
	 * icons_allが購入済みなら、最初の商品を購入済みとして記録する。
	 * 
	 * @param sharepref
	 *            確認する設定
	 */
	@Override
	protected void restorePurchases(SharedPreferences sharepref) {
		if (sharepref.getBoolean("icons_all", false)) {
			// アイコンパックを購入した
			SharedPreferences.Editor edit = editPreferences();
			// Records ownership under the first entry of the base class's productIds, so that list
			// needs at least one entry.
			edit.putBoolean((String) productIds.get(0), true);
			edit.commit();
			
		}
	}
	
	@Override
	public boolean isPurchased(String productId) {
		// add support for the full purchase
		boolean val = super.isPurchased(productId);

		if (!val) {
			// When the product itself is not owned, a saved true flag for the pack-all SKU makes
			// any productId report as purchased.
			String sku = getConfigValue("packall.sku");
			val = getPreferences().getBoolean(sku, false);
		}

		return val;
	}
	
	/**
	 * コンテンツキーを読みだす
	 */
	@Override
	public String getKey() {

		// Joins all lines of the key resource with no separators, so line breaks are dropped. An
		// IOException yields "".
		Resources res = context.getResources();
		String content = "";

		try {
			// /res/raw/keyからキーを読出し
			InputStream in = res.openRawResource(R.raw.key);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder builder = new StringBuilder();

			String line;

			line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}

			content = builder.toString();

		} catch (IOException ex) {
			content = "";

		}

		return content;
	}
	
	protected String getConfigValue(String key) {
		
		// Loaded on first use and cached in a static field shared by all instances. If loading
		// fails, config stays null, later calls try again, and the method returns "".
		if (config == null) {
			try {
				Resources res = context.getResources();
				InputStream in = res.openRawResource(R.raw.config);
				Properties prop = new Properties();
				prop.load(in);
				
				config = prop;
			} catch (IOException e) {
			}
			
		}
		
		return config != null ? (String) config.get(key) : "";
	}
	
}
