/*
 * Closes the dialog whichever of its buttons was pressed, without calling into the photo view
 * activity.
 */
package com.brirabex.photomaker;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final PhotoViewActivity activity;

	DismissDialogListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
