/*
 * Subtracts each angle the rotate detector reports from the activity's rotation, so rotation
 * builds up opposite to the gesture angle, and accepts every update.
 */
package com.brirabex.photomaker;

import com.brirabex.photomaker.gesture.RotateGestureDetector;
import com.brirabex.photomaker.gesture.RotateGestureListenerAdapter;

class ScrollGestureListener extends RotateGestureListenerAdapter {
	final PhotoViewActivity activity;

	ScrollGestureListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldUpdate(RotateGestureDetector detector) {
		activity.rotation -= detector.getAngle();
		return true;
	}
}
