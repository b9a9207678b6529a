/*
 * Flips the sign of the photo view activity's mirrorSign on each double tap, so two double taps
 * restore the first value.
 */
package com.brirabex.photomaker;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final PhotoViewActivity activity;

	DoubleTapListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		activity.mirrorSign = activity.mirrorSign * -1;
		return true;
	}
}
