/*
 * Dialog button handler that only dismisses the dialog, with no logging or other action.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
