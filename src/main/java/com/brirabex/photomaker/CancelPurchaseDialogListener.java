/*
 * Dialog button handler that logs a "Cancel Purchase" analytics event with the caller's parameters
 * and then closes the dialog without starting any purchase.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

import java.util.Map;

class CancelPurchaseDialogListener implements DialogInterface.OnClickListener {
    final SaveViewActivity activity;
    final Map eventParams;

    CancelPurchaseDialogListener(SaveViewActivity activity, Map eventParams) {
        this.activity = activity;
        this.eventParams = eventParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is logged before the dismiss, so it is recorded even though the dialog closes
        // right after.
        FlurryAgent.logEvent("Cancel Purchase", eventParams);
        dialog.dismiss();
    }
}
