/*
 * Passes the clicked view's id, boxed, to selectItem on the activity held by the layout runnable
 * that created this listener, and logs an error in the else branch.
 */
package com.brirabex.photomaker;

import android.util.Log;
import android.view.View;

class PhotoThumbClickListener implements View.OnClickListener {
	final PhotoLayoutRunnable layoutRunnable;


	PhotoThumbClickListener(PhotoLayoutRunnable layoutRunnable){
		this.layoutRunnable = layoutRunnable;
		
	}

	@Override
	public void onClick(View view) {

		Integer id = view.getId();

		if (id != null) {
			layoutRunnable.activity.selectItem(id);
		} else {
			Log.e("PhotoView", "Id is missing");

		}
	}
}
