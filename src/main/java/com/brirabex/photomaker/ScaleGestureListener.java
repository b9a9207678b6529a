/*
 * Multiplies the activity's scale by each pinch step's factor and keeps it between 0.1 and 5: for
 * example, 4.0 times 1.5 is held at 5.
 */
package com.brirabex.photomaker;

import android.view.ScaleGestureDetector;

class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final PhotoViewActivity activity;

	ScaleGestureListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		activity.scale *= detector.getScaleFactor();
		activity.scale = Math.max(0.1f, Math.min(activity.scale, 5.0f));
		return true;
	}
}
