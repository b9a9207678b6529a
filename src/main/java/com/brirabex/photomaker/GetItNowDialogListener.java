/*
 * Dialog button handler that records a "Get It Now" event and asks the activity's billing object
 * to buy the given theme.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.brirabex.photomaker.model.PackCatalog;

import java.util.Map;

class GetItNowDialogListener implements DialogInterface.OnClickListener{
    final SaveViewActivity activity;
    final Map eventParams;
    final PackCatalog theme;

    GetItNowDialogListener(SaveViewActivity activity, Map eventParams, PackCatalog theme) {
        this.activity = activity;
        this.eventParams = eventParams;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryAgent.logEvent("Get It Now", eventParams);
        // The SKU is read from the theme's getDescription, so that field of the catalog entry
        // decides which product billing is asked to buy.
        String sku = theme.getDescription();
        activity.billing.purchase(sku);
    }
}
