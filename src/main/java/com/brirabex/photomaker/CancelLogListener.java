/*
 * Dialog button handler that logs a "Cancel" FlurryAgent event carrying the parameter map given at
 * construction, then dismisses the dialog.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

import java.util.Map;

class CancelLogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	final Map params;

	CancelLogListener(BaseActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlurryAgent.logEvent("Cancel", params);
		dialog.dismiss();
	}

}
