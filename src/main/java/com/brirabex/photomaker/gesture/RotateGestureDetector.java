package com.brirabex.photomaker.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a rotate gesture using 2 fingers.
 *
 * E.g.
 * <pre>
 * RotateGestureDetector detector = new RotateGestureDetector(context, this);
 *
 * override onTouchEvent()
 * {
 *     detector.onTouchEvent(ev);
 * }
 *
 * override boolean shouldUpdate(RotateGestureDetector detector)
 * {
 *     float dAngle = detector.getAngle();
 * }
 * </pre>
 *
 */
public class RotateGestureDetector extends TwoFingerGestureDetector {

	private final RotateGestureListener m_listener;
	/**
	 * True while a pointer lies within the edge slop; onBegin is held back until both pointers are
	 * clear.
	 */
	private boolean m_nearEdge;

	/**
	 * Construct a RotateGestureDetector for a given context.
	 *
	 * @param listener The RotateGestureListener that will receive callbacks when rotate gestures occur.
	 */
	public RotateGestureDetector(Context context, RotateGestureListener listener) {
		super(context);
		m_listener = listener;
	}

	@Override
	protected void reset() {
		super.reset();
		m_nearEdge = false;
	}

	protected void handleStart(int action, MotionEvent event) {
		switch (action) {

		// A second finger lands: tracking starts, and the gesture begins at once unless a pointer
		// is near an edge.
		case MotionEvent.ACTION_POINTER_DOWN:
			reset();
			m_prevEvent = MotionEvent.obtain(event);
			m_timeDelta = 0;
			setCurrEvent(event);
			m_nearEdge = isNearEdge(event);
			if (!m_nearEdge) {
				m_inProgress = m_listener.onBegin(this);
			}
			break;

		// A gesture held back at an edge begins on the first move with both pointers clear of it.
		case MotionEvent.ACTION_MOVE:
			if (m_nearEdge) {
				m_nearEdge = isNearEdge(event);

				if (!m_nearEdge) {
					m_inProgress = m_listener.onBegin(this);
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			if (m_nearEdge) {
				break;
			}
			break;
		}
	}

	public float getAngle() {
		// Not normalised: prev vector (10,0), current (0,10) gives 0 - 90 = -90; crossing the ±180
		// boundary yields values near ±360.
		// Angle in degrees between the finger vectors of the previous and the current event,
		// computed with atan2 from the values stored in setCurrEvent()
		float angle = (float) (180.0 * (Math.atan2(m_prevDy, m_prevDx) - Math.atan2(m_currDy, m_currDx)) / Math.PI);
		return angle;
	}

	@Override
	protected void handleProgress(int action, MotionEvent event) {
		switch (action) {
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the rotation; onEnd is sent only if onBegin was called.
			setCurrEvent(event);
			if (!m_nearEdge) {
				m_listener.onEnd(this);
			}
			reset();
			break;

		case MotionEvent.ACTION_MOVE:
			setCurrEvent(event);
			// Same relative pressure threshold as the pan detector.
			if ((m_currPressure / m_prevPressure) > 0.67F) {
				if (m_listener.shouldUpdate(this)) {
					m_prevEvent.recycle();
					m_prevEvent = MotionEvent.obtain(event);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (!m_nearEdge) {
				m_listener.onEnd(this);
			}
			reset();
			break;
		}
	}
}
