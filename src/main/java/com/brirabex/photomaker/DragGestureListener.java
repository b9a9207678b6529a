/*
 * Adds each pan translation the detector reports to the activity's focusX and focusY, so the focus
 * point accumulates the whole drag, and accepts every update.
 */
package com.brirabex.photomaker;

import android.graphics.PointF;

import com.brirabex.photomaker.gesture.PanGestureDetector;
import com.brirabex.photomaker.gesture.PanGestureListenerAdapter;

class DragGestureListener extends PanGestureListenerAdapter {
	final PhotoViewActivity activity;

	DragGestureListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldUpdate(PanGestureDetector detector) {

		PointF v = detector.getTranslation();
		activity.focusX += v.x;
		activity.focusY += v.y;

		return true;
	}
}
