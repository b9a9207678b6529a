package com.brirabex.photomaker.gesture;

/**
 * Convenience class for implementing a pan gesture listener.
 */
public class PanGestureListenerAdapter implements PanGestureListener {

	/**
	 * Rejecting keeps the previous event fixed, so translation stays relative to the gesture
	 * start.
	 */
	@Override
	public boolean shouldUpdate(PanGestureDetector detector) {
		return false;
	}

	@Override
	public boolean onBegin(PanGestureDetector detector) {
		return true;
	}

	@Override
	public void onEnd(PanGestureDetector detector) {
	}
}
