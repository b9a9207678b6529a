package com.brirabex.photomaker.gesture;

/**
 * The callback to receive updates for the PanGestureDetector gesture.
 */
public interface PanGestureListener {

	/**
	 * Called immediately before a gesture begins.
	 *
	 * @param detector The detector associated with this callback.
	 * @return a boolean value which is checked as a condition by the gesture detector. If true, the gesture will be initiated.
	 */
	public boolean onBegin(PanGestureDetector detector);

	/**
	 * Called on "move" events of a pan gesture whose relative pressure is high enough
	 *
	 * @param detector The detector associated with this callback
	 * @return a boolean value which is checked as a condition by the gesture detector. If true, the event will be "accepted".
	 */
	public boolean shouldUpdate(PanGestureDetector detector);

	/**
	 * Called immediately after a gesture ends.
	 *
	 * @param detector The detector associated with this callback.
	 */
	public void onEnd(PanGestureDetector detector);

}
