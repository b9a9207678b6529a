/*
 * Dialog button handler that logs a "Get All Now" event and then starts a purchase of the product
 * whose SKU the activity's configuration holds under "packall.sku".
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

import java.util.Map;

class GetAllNowDialogListener implements DialogInterface.OnClickListener {
    final SaveViewActivity activity;
    final Map eventParams;

    GetAllNowDialogListener(SaveViewActivity activity, Map eventParams) {
        this.activity = activity;
        this.eventParams = eventParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryAgent.logEvent("Get All Now", eventParams);
        activity.billing.purchase(activity.getConfigValue("packall.sku") );
    }
}
