/*
 * Default rotate listener. Every rotation may begin, and no move is accepted, so the previous
 * event stays at the gesture start. Ending does nothing.
 */
package com.brirabex.photomaker.gesture;

public class RotateGestureListenerAdapter implements RotateGestureListener {

	@Override
	public boolean shouldUpdate(RotateGestureDetector detector) {
		return false;
	}

	@Override
	public boolean onBegin(RotateGestureDetector detector) {
		return true;
	}

	@Override
	public void onEnd(RotateGestureDetector detector) {
	}

}
