package com.brirabex.photomaker.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Detects a pan gesture using one or more fingers.
 *
 * E.g.<br/>
 * <pre>
 * PanGestureDetector detector = new PanGestureDetector(context, this);
 *
 * override onTouchEvent()
 * {
 *     detector.onTouchEvent(ev);
 * }
 *
 * override boolean shouldUpdate(PanGestureDetector detector)
 * {
 *     float dx = detector.getTranslation().x;
 *     float dy = detector.getTranslation().y;
 * }
 * </pre>
 */
public class PanGestureDetector extends BaseGestureDetector {

	/**
	 * Shared instance returned when pointer counts differ; modifying it through getTranslation
	 * would change every later zero translation.
	 */
	private static final PointF ZERO_POINT = new PointF();

	private final PanGestureListener m_listener;
	private PointF m_currCentroid;
	private PointF m_prevCentroid;
	/**
	 * Never cleared by reset(), so it keeps accumulating across gestures.
	 */
	private PointF m_totalTranslation = new PointF();
	private PointF m_translation = new PointF();

	/**
	 * Construct a PanGestureDetector for a given context.
	 * @param listener PanGestureListener that will receive callbacks when pan gestures occur.
	 */
	public PanGestureDetector(Context context, PanGestureListener listener) {
		super(context);
		m_listener = listener;
	}

	/**
	 * Average of all pointers; (0,0) and (10,20) give (5,10). A MotionEvent always has at least
	 * one pointer, so count is never zero.
	 */
	private PointF computePointerCentroid(MotionEvent event) {
		float totalX = 0f, totalY = 0f;
		final int count = event.getPointerCount();

		for (int z = 0; z < count; z++) {
			totalX += event.getX(z);
			totalY += event.getY(z);
		}
		return new PointF(totalX / count, totalY / count);
	}

	protected void handleStart(int action, MotionEvent event) {

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			reset();
			// Previous and current both start from the down event, so the first translation is
			// zero.
			m_prevEvent = MotionEvent.obtain(event);
			m_timeDelta = 0;
			setCurrEvent(event);
			break;

		case MotionEvent.ACTION_MOVE:
			// The pan starts only on a move and only if the listener agrees; otherwise each later
			// move asks again.
			m_inProgress = m_listener.onBegin(this);
			break;
		}
	}

	public PointF getTranslation() {
		return m_translation;
	}

	@Override
	protected void handleProgress(int action, MotionEvent event) {

		switch (action) {

		case MotionEvent.ACTION_MOVE:
			setCurrEvent(event);

			// Only accept the event if the relative pressure ratio is above 0.67
			if ((m_currPressure / m_prevPressure) > 0.67F) {
				// The previous event is replaced only when the listener accepts, so rejected moves
				// are measured from the last accepted one.
				if (m_listener.shouldUpdate(this)) {
					m_prevEvent.recycle();
					m_prevEvent = MotionEvent.obtain(event);
				}
			}
			break;

		// Falls through: up and cancel both end the gesture.
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:
			m_listener.onEnd(this);
			reset();
			break;

		}
	}

	protected void setCurrEvent(MotionEvent event) {
		super.setCurrEvent(event);
		final MotionEvent prevEvent = m_prevEvent;
		final MotionEvent currEvent = event;

		m_currCentroid = computePointerCentroid(currEvent);
		m_prevCentroid = computePointerCentroid(prevEvent);
		// A finger added or lifted makes the centroid jump, so that step reports no movement.
		boolean translationInvalid = prevEvent.getPointerCount() != currEvent.getPointerCount();

		m_translation = translationInvalid ? ZERO_POINT : new PointF(m_currCentroid.x - m_prevCentroid.x, m_currCentroid.y - m_prevCentroid.y);

		// totalTranslation is a simple running total of all translations
		m_totalTranslation.x += m_translation.x;
		m_totalTranslation.y += m_translation.y;
	}
}
