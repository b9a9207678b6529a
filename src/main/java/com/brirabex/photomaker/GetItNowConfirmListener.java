/*
 * Dialog button handler that logs a "Get It Now" event and then starts a purchase for the theme it
 * was built with.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.brirabex.photomaker.model.PackCatalog;

import java.util.Map;

class GetItNowConfirmListener implements DialogInterface.OnClickListener {
    final SaveViewActivity activity;
    final Map eventParams;
    final PackCatalog theme;

    GetItNowConfirmListener(SaveViewActivity activity, Map eventParams, PackCatalog theme) {
        this.activity = activity;
        this.eventParams = eventParams;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryAgent.logEvent("Get It Now", eventParams);
        // Whatever the theme's getDescription returns is passed to billing as the SKU, so the
        // catalog entry has to carry the product id there.
        String sku = theme.getDescription();
        activity.billing.purchase(sku);
    }
}
