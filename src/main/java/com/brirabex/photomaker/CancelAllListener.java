/*
 * Dialog button handler that records a "Cancel All" event with FlurryAgent, then dismisses the
 * dialog it was clicked in.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

class CancelAllListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	CancelAllListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlurryAgent.logEvent("Cancel All");
		dialog.dismiss();
	}

}
