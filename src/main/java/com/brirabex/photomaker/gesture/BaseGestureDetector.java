/*
 * Base for touch detectors. onTouchEvent masks the action and sends it to handleStart until a
 * subclass sets m_inProgress, and after that to handleProgress. Subclasses set m_prevEvent
 * themselves and then call setCurrEvent, which replaces the current copy and records the time
 * between the two events and the pressure at each event's action pointer. reset recycles both
 * copies and clears the in-progress flag, so it must run before a new m_prevEvent is stored.
 */
package com.brirabex.photomaker.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base class for Gesture Detectors.
 */
public abstract class BaseGestureDetector {
	protected final Context m_context;
	protected boolean m_inProgress;
	protected MotionEvent m_prevEvent;
	protected MotionEvent m_currEvent;
	protected float m_currPressure;
	protected float m_prevPressure;
	protected long m_timeDelta;

	/**
	 * Construct base gesture detector for a given context.
	 */
	public BaseGestureDetector(Context context) {
		m_context = context;
	}

	/**
	 * Called to reset state.
	 */
	protected void reset() {
		if (m_prevEvent != null) {
			m_prevEvent.recycle();
			m_prevEvent = null;
		}

		if (m_currEvent != null) {
			m_currEvent.recycle();
			m_currEvent = null;
		}

		m_inProgress = false;
	}

	protected abstract void handleStart(int action, MotionEvent event);

	/**
	 * Handle a MotionEvent
	 *
	 * @param event MotionEvent to handle
	 * @return always true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits, so a pointer-down or pointer-up matches its
		// constant for any finger.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (!m_inProgress) {
			handleStart(action, event);
		} else {
			handleProgress(action, event);
		}
		return true;
	}

	protected abstract void handleProgress(int action, MotionEvent event);

	protected void setCurrEvent(MotionEvent event) {
		// m_prevEvent must already hold a copy here, because it is read below with no null check.
		final MotionEvent prevEvent = m_prevEvent;

		if (m_currEvent != null) {
			m_currEvent.recycle();
			m_currEvent = null;
		}
		// The event is copied because the framework may recycle the dispatched instance. The copy
		// is owned here and recycled when it is replaced or in reset.
		m_currEvent = MotionEvent.obtain(event);
		m_timeDelta = event.getEventTime() - prevEvent.getEventTime();
		final int currIndex = event.getActionIndex();
		final int prevIndex = prevEvent.getActionIndex();
		m_currPressure = event.getPressure(currIndex);
		m_prevPressure = prevEvent.getPressure(prevIndex);
	}

}
