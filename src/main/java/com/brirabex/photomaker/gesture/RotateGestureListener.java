package com.brirabex.photomaker.gesture;

/**
 * Callbacks that a RotateGestureDetector makes when a rotation begins, on each move that passes
 * the pressure check, and when the rotation ends.
 */
public interface RotateGestureListener {

	public boolean shouldUpdate(RotateGestureDetector detector);

	public boolean onBegin(RotateGestureDetector detector);

	public void onEnd(RotateGestureDetector detector);
}
